/*
 * Abstract ContentProvider base that declares only a private per-thread Boolean flag.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
