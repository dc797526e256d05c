/*
 * Clips the image's drawing to a rounded rectangle the size of the view, built again on each draw
 * from the current size and radius. setCornerRadius invalidates, so the new shape shows on the
 * next frame.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An image view with round corners (covers, avatars). A negative radius draws a circle.
 */
public class HealthRoundImageView extends HealthImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public HealthRoundImageView(@NonNull Context context) {
        this(context, null);
    }

    public HealthRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthRoundImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default radius is 12 dp in pixels, for example 36 px at density 3.
        cornerRadius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A negative radius gives half the shorter side, for example 60 for a 200 x 120 view,
        // which makes a circle or a stadium shape.
        float radius = cornerRadius < 0 ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Only onDraw is clipped: the background is drawn before onDraw and keeps square corners.
        // Restoring the save count keeps the clip away from anything drawn later on the canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
