/*
 * A LinearLayout that clips the drawing of its children to a rounded rectangle. The radius comes
 * from the corner_radius styleable attribute and defaults to 0. onSizeChanged builds the clip path
 * for the current size, and setCornerRadius rebuilds it in place. dispatchDraw clips only when a
 * path exists and the radius is nonzero. The layout's own background is drawn before dispatchDraw,
 * so it is not clipped.
 */
package com.vivo.framework.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.vivo.health.framework.R;

public class RoundLayout extends LinearLayout {

    private int cornerRadius;
    private Path clipPath;

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundLayout);

        try {
            cornerRadius = typedArray.getDimensionPixelSize(
                    R.styleable.RoundLayout_corner_radius, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally returns the TypedArray even when reading the attribute throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path bakes in the current radius and size; it is rebuilt here and when the radius changes.
        RectF rect = new RectF(0, 0, w, h);
        clipPath = new Path();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CCW);

        clipPath.close();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Before the first size change there is no path yet; at radius 0 there is nothing to
        // round, so both cases draw unclipped.
        if (clipPath == null || cornerRadius == 0) {
            super.dispatchDraw(canvas);
        } else {
            // save and restore keep the clip limited to the children's drawing.
            canvas.save();
            canvas.clipPath(clipPath);

            super.dispatchDraw(canvas);
            canvas.restore();
        }
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        // Before the first layout the radius is only stored; onSizeChanged applies it when it
        // builds the path.
        if (clipPath != null) {
            clipPath.reset();
            clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius,
                    cornerRadius, Path.Direction.CCW);
            clipPath.close();
        }
        invalidate();
    }

}
