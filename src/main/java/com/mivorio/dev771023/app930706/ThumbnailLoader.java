/*
 * Delivers one asset's loaded thumbnail to an ImageView, using the view's tag as the path it
 * currently expects.
 */
package com.mivorio.dev771023.app930706;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail only while the view still waits for that path: a recycled cell may
 * show another photo by then.
 */
final class ThumbnailLoader implements AsyncBitmapLoader.Callback {
    private final ImageView view;
    private final String assetPath;

    ThumbnailLoader(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    @Override
    public void onLoaded(BitmapDrawable bitmapDrawable) {
        // A null or other tag skips the image; clearing it afterwards makes repeat deliveries
        // no-ops.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(bitmapDrawable);
            view.setTag(null);
        }
    }
}
