/*
 * Draws a BMI gauge. onMeasure makes the view half as tall as it is wide unless the height is
 * exact, and onDraw paints four bands along the upper half of a circle whose centre sits near the
 * bottom edge, then a dot on the arc at the value's angle. updateValue stores the level and value
 * and asks for a redraw. Until it is called, no band is strong (level -1) and no dot shows (value
 * NaN).
 */
package com.vivo.health.main.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge of the body mass index. The arc runs from BMI 10 (left) to 40 (right) in
 * four bands (thin, normal, overweight, obese, split at 18.5, 24 and 28); the band of the current
 * level is drawn strong, the others faint, and a dot marks the value.
 */
public class SemiCircleDashboardView extends View {
    private static final float MIN = 10f;
    private static final float MAX = 40f;
    /**
     * BOUNDS has one more entry than COLORS: band i runs from BOUNDS[i] to BOUNDS[i + 1] and is
     * painted in COLORS[i].
     */
    private static final float[] BOUNDS = {MIN, 18.5f, 24f, 28f, MAX};
    private static final int[] COLORS = {
            Color.rgb(0x3F, 0x92, 0xFF), Color.rgb(0x16, 0xB8, 0x98), Color.rgb(0xFF, 0xA6, 0x29), Color.rgb(0xF5, 0x53, 0x53)
    };

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * -1 matches no band index, so all four bands stay faint until updateValue sets a level.
     */
    private int level = -1;
    private float value = Float.NaN;

    public SemiCircleDashboardView(Context context) {
        this(context, null);
    }

    public SemiCircleDashboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.BUTT);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setShadowLayer(2f, 0f, 0f, Color.argb(0x40, 0, 0, 0));
    }

    /** level: 0 thin, 1 normal, 2 overweight, 3 obese; value: the BMI. */
    public void updateValue(int level, float value) {
        this.level = level;
        this.value = value;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With a non-exact height, for example a width of 400 and no padding, the height is 200,
        // which is enough for the half circle.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : width / 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke grows with the width, for example 25 px for a 400 px view, but is never
        // thinner than 4 px.
        float stroke = Math.max(4f, getWidth() / 16f);
        arcPaint.setStrokeWidth(stroke);
        // Taking the stroke off keeps the thick line inside the view, and taking the min with the
        // height keeps the top of the arc inside when the view is shorter than half its width.
        float radius = Math.min(getWidth() / 2f, getHeight()) - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() - stroke / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        for (int i = 0; i < COLORS.length; i++) {
            // drawArc measures angles clockwise from three o'clock, so 180 is the left end. Adding
            // angle() moves over the top toward 360 on the right. For example, the normal band
            // from 18.5 to 24 starts at 180 + 51 = 231 and sweeps 84 - 51 = 33 degrees.
            float start = 180f + angle(BOUNDS[i]);
            float sweep = angle(BOUNDS[i + 1]) - angle(BOUNDS[i]);
            arcPaint.setColor(COLORS[i]);
            // The alpha is set after setColor because setColor replaces the whole ARGB value. 0x4D
            // is about 30% opacity.
            arcPaint.setAlpha(i == level ? 0xFF : 0x4D);
            // Taking one degree off each sweep leaves a small gap between the bands.
            canvas.drawArc(oval, start, sweep - 1f, false, arcPaint);
        }
        if (!Float.isNaN(value)) {
            // This uses the same angle as the arcs. Screen y grows downward, so angles between 180
            // and 360 have a negative sine and land on the upper half. For example, BMI 25 gives
            // angle 90, so 270 degrees, which is the top point (cx, cy - radius).
            double rad = Math.toRadians(180f + angle(value));
            float x = cx + (float) (radius * Math.cos(rad));
            float y = cy + (float) (radius * Math.sin(rad));
            canvas.drawCircle(x, y, stroke * 0.7f, dotPaint);
        }
    }

    private static float angle(float bmi) {
        // Values outside 10 to 40 are clamped so the dot stays on the arc. For example, BMI 45 is
        // drawn at the right end.
        float clamped = Math.max(MIN, Math.min(MAX, bmi));
        return (clamped - MIN) / (MAX - MIN) * 180f;
    }
}
