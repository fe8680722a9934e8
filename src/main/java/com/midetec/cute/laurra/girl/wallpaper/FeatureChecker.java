/*
 * Device checks that decide which actions the galleries offer.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.os.Build;

public final class FeatureChecker {
    private FeatureChecker() {
    }

    /**
     * True on devices whose launcher takes no wallpaper from apps: Amazon's Fire devices.
     */
    public static boolean isWallpaperDisabled() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
