/*
 * SurfaceView that sizes itself to a set width-to-height ratio. Until setAspectRatio is called, it
 * simply takes the size it is offered.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * 相机预览面：按设定的宽高比测量，保持预览不变形
 */
public class AutoFitSurfaceView extends SurfaceView {
    private float aspectRatio;

    public AutoFitSurfaceView(Context context) {
        super(context);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设定预览宽高比，宽、高须为正数
     */
    public void setAspectRatio(int width, int height) {
        // Zero is rejected as well as negatives, which also keeps the ratio division below from
        // dividing by zero.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Size cannot be negative");
        }
        aspectRatio = (float) width / height;
        // Fixes the surface buffer to the given size, then requests a new measure pass so
        // onMeasure applies the ratio.
        getHolder().setFixedSize(width, height);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatio == 0f || width == 0 || height == 0) {
            setMeasuredDimension(width, height);
            return;
        }
        // The ratio is flipped when the offered space is portrait. Example: a ratio set from 4x3
        // is 1.333; in a 1080x1920 space it becomes 0.75, and 1080 < 1920 * 0.75 = 1440, so the
        // view measures 1440x1920, larger than the space rather than letterboxed.
        float actualRatio = width > height ? aspectRatio : 1f / aspectRatio;
        if (width < height * actualRatio) {
            setMeasuredDimension(Math.round(height * actualRatio), height);
        } else {
            setMeasuredDimension(width, Math.round(width / actualRatio));
        }
    }
}
