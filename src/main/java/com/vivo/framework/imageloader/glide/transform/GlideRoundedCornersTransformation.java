/*
 * Glide bitmap transformation that redraws an image as a rounded rectangle of the same size, inset
 * by a margin, with everything outside the rectangle left transparent. transform fills the
 * rectangle through a shader over the source, and getId puts the radius and the margin into the
 * disk cache key.
 */
package com.vivo.framework.imageloader.glide.transform;

import java.security.MessageDigest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片转换器
 */
public class GlideRoundedCornersTransformation extends BitmapTransformation {
    private int radius;
    private int margin;

    public GlideRoundedCornersTransformation(Context context, int radius, int margin) {
        super();
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        Log.d("ImageLoader", "transform " + getId());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The output keeps the source's dimensions, and outWidth and outHeight are not consulted.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels at their own coordinates, with no offset or scaling, so
        // the rounded rectangle shows the part of the image it covers and the margin strip around
        // it is cut away rather than shrunk into.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        drawRoundedCorners(canvas, paint, width, height);
        return result;
    }

    private void drawRoundedCorners(Canvas canvas, Paint paint, float width, float height) {
        // For a 100x80 bitmap with margin 10, the rectangle runs from (10,10) to (90,70), and
        // radius serves as both the horizontal and the vertical corner radius.
        RectF rect = new RectF(margin, margin, width - margin, height - margin);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    public String getId() {
        return "GlideRoundedCornersTransformation(radius=" + radius + ", margin=" + margin + ")";
    }

    /** Glide's cache key for this transformation: its id. */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
