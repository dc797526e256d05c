/*
 * Draws a stack of concentric stroked rings inside the padded content box, one ring per progress
 * value. setProgresses, setRingColors and setRingWidth store state and request a redraw. onDraw
 * then walks the progress array from the outermost ring inward, shrinking the radius by one stroke
 * width plus the gap at each step. Each ring is a full faint track in its colour, with the
 * progress arc stroked over it clockwise from twelve o'clock.
 */
package com.vivo.health.widget.dailyActivity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Concentric activity rings, outermost first. Each ring shows its progress (1 is a full circle;
 * more than 1 wraps over itself) over a faint track of its own colour.
 */
public class DailyActivityCircleView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Empty by default, so nothing is drawn until setProgresses supplies values; each entry
     * becomes one ring.
     */
    private float[] progresses = new float[0];
    /**
     * Rings take these colours from the outermost inward; any ring past the last entry reuses the
     * last colour.
     */
    private int[] colors = {Color.rgb(0xF5, 0x3D, 0x5A), Color.rgb(0x8A, 0xE2, 0x3A), Color.rgb(0x2E, 0xC5, 0xF0)};
    private float ringWidth;
    private float ringGap;

    public DailyActivityCircleView(Context context) {
        this(context, null);
    }

    public DailyActivityCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyActivityCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // The default stroke is 10 dp and the gap 2 dp, both converted to pixels here, while
        // setRingWidth takes pixels directly.
        ringWidth = 10 * density;
        ringGap = 2 * density;
        trackPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Progress of each ring, outermost first; the number of values is the number of rings. */
    public void setProgresses(float... progresses) {
        // The array is copied, so later writes to the caller's array cannot change the rings
        // without a redraw. Null clears all rings.
        this.progresses = progresses == null ? new float[0] : progresses.clone();
        invalidate();
    }

    public float[] getProgresses() {
        return progresses.clone();
    }

    /** Ring colours, outermost first; a ring past the end of the array takes the last colour. */
    public void setRingColors(int... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors.clone();
            invalidate();
        }
    }

    public void setRingWidth(float widthPx, float gapPx) {
        ringWidth = widthPx;
        ringGap = gapPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rings use the shorter side of the content box, so they stay circular in a non-square
        // view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half the width is taken off to keep the outer ring
        // inside the box. Example: a 200 px box with a 20 px stroke gives a radius of 90.
        float radius = size / 2f - ringWidth / 2f;
        trackPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeWidth(ringWidth);
        // The loop stops once rings no longer fit. With a 20 px width and a 4 px gap the radii run
        // 90, 66, 42 and 18; the next radius is -6, which ends the loop even if more progresses
        // remain.
        for (int i = 0; i < progresses.length && radius > 0; i++) {
            int color = colors[Math.min(i, colors.length - 1)];
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            trackPaint.setColor(color);
            // setColor also resets the alpha, so the faint track alpha has to be applied after it
            // for every ring.
            trackPaint.setAlpha(0x33);
            canvas.drawArc(oval, 0, 360, false, trackPaint);
            // Negative progress is treated as zero, so only the track is drawn. Example: 1.3 gives
            // 468 degrees.
            float sweep = Math.max(0f, progresses[i]) * 360f;
            if (sweep > 0f) {
                ringPaint.setColor(color);
                // A start angle of -90 degrees is twelve o'clock, and this first pass is capped at
                // a full circle.
                canvas.drawArc(oval, -90, Math.min(sweep, 360f), false, ringPaint);
                if (sweep > 360f) {
                    // The overflow is drawn again from the top over the first pass, so 1.3 shows a
                    // full ring with a 108 degree arc on top.
                    canvas.drawArc(oval, -90, sweep - 360f, false, ringPaint);
                }
            }
            radius -= ringWidth + ringGap;
        }
    }
}
