/*
 * Shows a drawable that ThumbnailCache decoded, unless the view was meanwhile bound to another path.
 */
package com.midetec.cute.laurra.girl.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class ThumbnailLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ThumbnailLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    void onThumbnailLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}
