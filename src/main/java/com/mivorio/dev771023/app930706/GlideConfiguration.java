/*
 * Glide module that asks the builder to prefer ARGB_8888 decoding, which gives full 32-bit colour
 * and alpha, and registers no extra components.
 */
package com.mivorio.dev771023.app930706;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
