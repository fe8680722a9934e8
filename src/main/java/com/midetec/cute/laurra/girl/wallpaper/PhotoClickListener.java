/*
 * Tap callback of the index screens' thumbnail grid.
 */
package com.midetec.cute.laurra.girl.wallpaper;

public interface PhotoClickListener {
    void onItemClick(int position);
}
