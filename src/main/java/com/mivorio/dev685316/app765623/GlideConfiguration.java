package com.mivorio.dev685316.app765623;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Makes Glide prefer ARGB_8888 decoding: full colour and alpha at 4 bytes per pixel.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
