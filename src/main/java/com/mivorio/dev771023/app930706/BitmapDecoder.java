/*
 * Decodes an image stream into a bitmap within given limits, first in a bounds-only pass and then
 * in a sampled pass, and keeps optional shared limits that fall back to a default.
 */
package com.mivorio.dev771023.app930706;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class BitmapDecoder {
    /**
     * The decoder's own limits, used while maxWidth and maxHeight are unset.
     */
    private static final int DEFAULT_MAX_SIZE = 2048;
    /**
     * Both must be positive for either to count; with only one set, both getters return
     * DEFAULT_MAX_SIZE, and decode reads neither field, only its arguments.
     */
    static int maxWidth = 0;
    static int maxHeight = 0;

    static boolean isMaxSizeSet() {
        return maxWidth > 0 && maxHeight > 0;
    }

    static int getMaxWidth() {
        return isMaxSizeSet() ? maxWidth : DEFAULT_MAX_SIZE;
    }

    static int getMaxHeight() {
        return isMaxSizeSet() ? maxHeight : DEFAULT_MAX_SIZE;
    }

    /**
     * Halves the image until it fits within the limits. Returns null when the stream holds no
     * image.
     */
    static Bitmap decode(InputStream inputStream, int maxWidth, int maxHeight) throws IOException {
        // The stream is read to its end once into memory because BitmapFactory needs the same
        // bytes twice, for the bounds and then for the pixels.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        byte[] data = bytes.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // A 5000x3000 image with 2048 limits tries 1, 2, then 4, where 1250x750 fits, so it
        // decodes at a quarter of each side.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
