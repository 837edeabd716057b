/*
 * Picks how many grid columns the current display width takes.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;
import android.util.DisplayMetrics;

final class ColumnCalculator {
    /**
     * A thumbnail starts at a third of the shorter display side; the column count is rounded up
     * so the columns fill the width.
     */
    static int calculate(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int thumbnailSize = Math.min(metrics.widthPixels, metrics.heightPixels) / 3;
        // On a 1080x1920 screen the size is 360 and 3 columns fit exactly; at 1920x1080, 1920/360
        // is 5.33, so 6 columns are used.
        int columns = metrics.widthPixels / thumbnailSize;
        if (columns < metrics.widthPixels / (double) thumbnailSize) {
            columns++;
        }
        return columns;
    }
}
