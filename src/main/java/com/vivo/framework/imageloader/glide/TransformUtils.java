package com.vivo.framework.imageloader.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Bitmap transforms for the Glide loader, drawing into bitmaps taken from Glide's pool.
 */
public class TransformUtils {

    private TransformUtils() {
    }

    /** The centre of the bitmap cut to a circle of the smaller requested side. */
    public static Bitmap circleCrop(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }
}
