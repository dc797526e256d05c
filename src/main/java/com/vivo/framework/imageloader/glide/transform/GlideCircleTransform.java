/*
 * Glide bitmap transformation that turns each image into a circle by handing it to
 * TransformUtils.circleCrop, and uses a fixed string, shared by every instance, as its disk cache
 * key.
 */
package com.vivo.framework.imageloader.glide.transform;

import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.framework.imageloader.glide.TransformUtils;

/**
 * 圆形图片转换器
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super();
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool, the source and the requested size go straight to the helper, and the bitmap it
        // returns is the transformation's output.
        return TransformUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    public String getId() {
        return "GlideCircleTransform";
    }

    /** Glide's cache key for this transformation: its id. */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

}
