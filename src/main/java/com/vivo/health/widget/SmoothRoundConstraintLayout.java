/*
 * Clips everything the children draw to a rounded rectangle the size of the view. dispatchDraw
 * rebuilds the path from the current size and radius on every frame, so resizing needs no extra
 * handling. The layout's own background is drawn before dispatchDraw and is not clipped.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A constraint layout whose children are clipped to round corners.
 */
public class SmoothRoundConstraintLayout extends ConstraintLayout {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public SmoothRoundConstraintLayout(@NonNull Context context) {
        this(context, null);
    }

    public SmoothRoundConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothRoundConstraintLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts at 16dp in pixels, e.g. 48 px at density 3.
        cornerRadius = 16 * getResources().getDisplayMetrics().density;
    }

    /**
     * Takes pixels, not dp. invalidate makes the next frame use the new radius.
     */
    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving before the clip and restoring after keeps the clip from reaching whatever the
        // parent draws next.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
