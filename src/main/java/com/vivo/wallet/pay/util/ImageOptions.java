/*
 * Holds one shared, immutable set of Universal Image Loader display options for the pay module: no
 * drawable while loading, results cached in both memory and on disk, and EXIF orientation data
 * taken into account when decoding.
 */
package com.vivo.wallet.pay.util;

import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.vivo.wallet.pay.R;

/**
 * for imageloader optionos
 */
public class ImageOptions {
    public final static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading((Drawable) null)
            .showImageForEmptyUri(R.drawable.pay_boc)
            .showImageForEmptyUri(null)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .preProcessor((BitmapProcessor)null)
            .considerExifParams(true)
            .build();
}
