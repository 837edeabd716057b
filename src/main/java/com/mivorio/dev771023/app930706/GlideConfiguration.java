package com.mivorio.dev771023.app930706;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements a {
    @Override
    public final void a(GlideBuilder builder) {
        // ARGB_8888 uses four bytes per pixel, avoiding gradient banding at higher memory cost.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
