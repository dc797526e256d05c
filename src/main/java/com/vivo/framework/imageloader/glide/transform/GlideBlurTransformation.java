/*
 * Glide bitmap transformation that blurs each image by passing it, the application instance and
 * the radius field to ImageUtil.getBlurBitmap, and returns the helper's result unchanged; the
 * bitmap pool and the requested output size are not used.
 */
package com.vivo.framework.imageloader.glide.transform;

import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.framework.utils.ImageUtil;

/**
 * 高斯模糊的glide 图片转换器
 */
public class GlideBlurTransformation extends BitmapTransformation {
    private int radius;

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return ImageUtil.getBlurBitmap(toTransform, BaseApplication.getInstance(), radius);
    }

    public String getId() {
        // A constant, so every instance writes the same bytes into the disk cache key, whatever
        // its radius.
        return "GlideBlurTransformation";
    }

    /** Glide's cache key for this transformation: its id. */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

    protected GlideBlurTransformation() {
        super();
    }
}
