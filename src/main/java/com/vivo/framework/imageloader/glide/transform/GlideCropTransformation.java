/*
 * Glide bitmap transformation that scales a source image to cover a fixed width and height and
 * crops the overflow, keeping the image centred horizontally and picking the vertical slice by
 * CropType. transform computes one uniform scale, places the scaled image in a target rectangle
 * whose top edge comes from computeOffset, and draws it into a pooled or new bitmap. getId folds
 * the size and the crop type into the disk cache key.
 */
package com.vivo.framework.imageloader.glide.transform;

import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片裁剪的glide 图片转换器
 */
public class GlideCropTransformation extends BitmapTransformation {

    private int width;
    private int height;
    private CropType cropType = CropType.CENTER;

    public GlideCropTransformation(Context context, int width, int height, CropType cropType) {
        super();
        this.width = width;
        this.height = height;
        this.cropType = cropType;

    }

    public GlideCropTransformation(Context context, int width, int height) {
        this(context, width, height, CropType.CENTER);
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Log.d("ImageLoader", "transform " + getId());
        // A zero dimension falls back to the source's own size, and because the field itself is
        // overwritten, the substituted value remains for later calls and appears in getId.
        width = (width == 0) ? bitmap.getWidth() : width;
        height = (height == 0) ? bitmap.getHeight() : height;
        Bitmap.Config config = (bitmap.getConfig() != null) ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = pool.get(width, height, config);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setHasAlpha(true);
        // Taking the larger ratio makes the image cover the target in both directions. For
        // example, a 100x200 source drawn into a 100x100 target gives scale 1, a scaled height of
        // 200 and left 0, so CENTER puts top at -50, BOTTOM at -100 and TOP at 0.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        float scaledWidth = scale * bitmap.getWidth();
        float scaledHeight = scale * bitmap.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = computeOffset(scaledHeight);
        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(bitmap, null, targetRect, null);
        return result;
    }

    public String getId() {
        return "GlideCropTransformation(width=" + width + ", height=" + height + ", cropType=" + cropType + ")";
    }

    /** Glide's cache key for this transformation: its id. */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }

    private float computeOffset(float scaledHeight) {
        switch (cropType) {
            case TOP:
                return 0;

            case CENTER:
                return (height - scaledHeight) / 2;

            case BOTTOM:
                return height - scaledHeight;

            default:
                return 0;
        }
    }

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM
    }

}
