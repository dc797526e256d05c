/*
 * Draws a thin ring with a white arc for progress and optional centered text. setProgress clamps
 * and stores both values, then invalidates; onDraw fits the ring into the view's smaller side.
 */
package com.vivo.skin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度（0..100），圆心可显示一段文字
 */
public class CircleProgressBar extends View {
    /**
     * The three paints are set up once in the constructor and reused on every draw; oval is reused
     * too, so onDraw allocates nothing.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private String text = "";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress 0..100，超出时取边界
     * @param text     圆心文字，可为空
     */
    public void setProgress(int progress, String text) {
        // Example: 130 stores 100 and -5 stores 0. Null text becomes empty so that onDraw can skip
        // drawing it.
        this.progress = Math.max(0, Math.min(progress, 100));
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void reset() {
        setProgress(0, "");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The oval is inset by half the stroke so that the stroke, drawn centered on its edge,
        // stays inside the square centered in the view.
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // The arc starts at -90 degrees (12 o'clock) and sweeps clockwise; progress 25 sweeps 90
        // degrees, to 3 o'clock.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, progressPaint);
        if (!text.isEmpty()) {
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // and centers the glyphs vertically.
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(text, getWidth() / 2f, y, textPaint);
        }
    }
}
