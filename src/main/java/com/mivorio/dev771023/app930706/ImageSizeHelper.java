/*
 * Reads display metrics from the system resources, so it needs no Context; the longer side bounds
 * an image in either orientation.
 */
package com.mivorio.dev771023.app930706;

import android.content.res.Resources;
import android.util.DisplayMetrics;

final class ImageSizeHelper {
    /**
     * The longer side of the display in pixels, or 0 when it is unknown.
     */
    static int getMaxImageSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
