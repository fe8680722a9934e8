/*
 * Where on a screen an ad banner goes.
 */
package com.midetec.cute.laurra.girl.wallpaper.ads;

public enum AdPlacement {
    CONTENT
}
