/*
 * Glide module whose applyOptions sets the decode format to PREFER_ARGB_8888 and which registers
 * no components.
 */
package com.mivorio.dev623844.app674195;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Glide configuration that makes decoding prefer ARGB_8888 bitmaps.
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
      builder.setDecodeFormat(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Leaves Glide's default loaders and decoders in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
