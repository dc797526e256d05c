/*
 * Fills a rounded rectangle with one paint whose colour, alpha and filter the caller controls.
 * draw uses the drawable's bounds when they are set and otherwise the canvas clip.
 */
package com.vivo.health.widget.healthshadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A rounded rectangle filled with one colour. With no bounds set it fills the canvas clip, which
 * is how the shadow drawable draws it over its shadow ring.
 */
public class RadiusDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Rect clip = new Rect();
    private final float radius;

    public RadiusDrawable(float radius, int color) {
        this.radius = radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Empty bounds mean none were set. The canvas clip bounds are used instead, so the fill
        // covers whatever area the caller clipped to.
        if (bounds.isEmpty()) {
            canvas.getClipBounds(clip);
            rect.set(clip);
        } else {
            rect.set(bounds);
        }
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        // This alpha replaces the alpha of the colour given in the constructor.
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
