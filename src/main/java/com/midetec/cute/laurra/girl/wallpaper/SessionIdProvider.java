/*
 * Numbers the app's sessions: the first call in a process raises the number kept in the app's
 * preferences by one, and every later call in that process returns the same number.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class SessionIdProvider {
    private static final String KEY_SESSION_ID = "session_id";
    private static int sessionId = -1;

    private SessionIdProvider() {
    }

    public static synchronized int getSessionId(Context context) {
        if (sessionId == -1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            sessionId = preferences.getInt(KEY_SESSION_ID, -1) + 1;
            preferences.edit().putInt(KEY_SESSION_ID, sessionId).apply();
        }
        return sessionId;
    }
}
