/*
 * Starts the screen an intent names.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * Starts the intent exactly as given. A missing handler's ActivityNotFoundException is not
     * caught here.
     */
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
