/*
 * Hooks into Glide's module setup: applyOptions makes decoding prefer 32-bit ARGB_8888 bitmaps,
 * and registerComponents adds nothing, so Glide's default loaders are used.
 */
package com.mivorio.dev685316.app765623;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 takes 4 bytes per pixel, so a 1080×1920 image decodes to about 8.3 MB.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide's own components serve the app's assets; nothing is added.
    }
}
