/*
 * Draws a rounded rectangle filled by one paint and, when the stroke width is positive, outlined
 * by a second paint along the same path. The outline is rebuilt on every draw from the current
 * bounds, inset by half the stroke width. Each enabled corner is either a plain arc or part of the
 * path returned by G2CornerUtil. Setters change the public fields and invalidate, so the next draw
 * picks up the change.
 */
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * A filled rounded rectangle with an optional stroke; each corner can be switched off, and the
 * corners can be drawn as continuous (G2) curves.
 */
public class VRoundedCornerDrawable extends Drawable {

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float radius;
    public boolean topLeft = true;
    public boolean topRight = true;
    public boolean bottomLeft = true;
    public boolean bottomRight = true;
    public boolean g2;
    /**
     * Reused by every getOutlinePath call, so a returned path is overwritten by the next call or
     * draw.
     */
    public final Path path = new Path();

    public VRoundedCornerDrawable(float radius, int color) {
        this(radius, color, 0, 0);
    }

    /**
     * Width 0 turns the stroke off, because draw skips it, although Paint itself would treat width
     * 0 as a hairline.
     */
    public VRoundedCornerDrawable(float radius, int color, int strokeWidth, int strokeColor) {
        this.radius = radius;
        fillPaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(strokeColor);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public int getColor() {
        return fillPaint.getColor();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidateSelf();
    }

    public float getRadius() {
        return radius;
    }

    /** Radius and which corners are rounded. */
    public void setRadius(float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.radius = radius;
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
        invalidateSelf();
    }

    public void setG2Enabled(boolean g2) {
        this.g2 = g2;
        invalidateSelf();
    }

    public Path getOutlinePath() {
        Rect b = getBounds();
        // Insetting by half the stroke width keeps the centred stroke inside the bounds; for
        // example, bounds 0..100 with stroke 4 give the rect 2..98.
        float inset = strokePaint.getStrokeWidth() / 2f;
        RectF r = new RectF(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        if (g2) {
            path.set(G2CornerUtil.getG2RoundConerPath(r.left, r.top, r.right, r.bottom, radius,
                    topLeft, topRight, bottomLeft, bottomRight));
        } else {
            path.reset();
            float tl = topLeft ? radius : 0f;
            float tr = topRight ? radius : 0f;
            float br = bottomRight ? radius : 0f;
            float bl = bottomLeft ? radius : 0f;
            // The radii array holds x,y pairs clockwise from the top-left corner, so a
            // switched-off corner gets 0 in both.
            path.addRoundRect(r, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        }
        return path;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Path outline = getOutlinePath();
        canvas.drawPath(outline, fillPaint);
        if (strokePaint.getStrokeWidth() > 0f) {
            canvas.drawPath(outline, strokePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint alpha and colour share one value, so a later setColor replaces this alpha on the
        // fill.
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        strokePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the colour or alpha, since rounded corners leave parts
        // of the bounds uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
