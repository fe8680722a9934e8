/*
 * Version and device differences of setting a wallpaper.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /**
     * Whether the "set as" chooser may be used below API 9, where the screens otherwise stream
     * the photo into the wallpaper directly. It may not: those versions had no reliable handler.
     */
    public static boolean supportsSetAsChooser() {
        return false;
    }

    /**
     * Whether the system wallpaper picker is tried when no app takes the "set as" chooser. The
     * platform has had ACTION_SET_WALLPAPER since API 1.
     */
    public static boolean hasWallpaperPicker() {
        return true;
    }

    public static void startWallpaperPicker(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }
}
