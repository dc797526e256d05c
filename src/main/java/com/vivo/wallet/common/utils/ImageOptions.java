/*
 * Shared image-loader display settings; both sets cache in memory and on disk, follow EXIF
 * orientation and stretch images to the exact target size.
 */
package com.vivo.wallet.common.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.vivo.wallet.common.R;

public class ImageOptions {

    /**
     * Bank logos show the same round default drawable while loading, for an empty URI and on
     * failure.
     */
    public static final DisplayImageOptions OPTIONS_BANK_LOGO_ROUND = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.common_bank_logo_round_default)
            .showImageForEmptyUri(R.drawable.common_bank_logo_round_default)
            .showImageOnFail(R.drawable.common_bank_logo_round_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();

    /**
     * No placeholder drawables are set, so nothing is shown until the background loads.
     */
    public static final DisplayImageOptions OPTIONS_SELF_LOAN_APPLY_BG = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .build();
}
