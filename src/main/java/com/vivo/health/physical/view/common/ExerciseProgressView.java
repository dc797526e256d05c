package com.vivo.health.physical.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * A ring showing how much of a target was reached: the share (percent, 0 to 100 and more) is drawn
 * from the top clockwise in the colour set, over a faint track.
 */
public class ExerciseProgressView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public ExerciseProgressView(Context context) {
        this(context, null);
    }

    public ExerciseProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExerciseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = getResources().getDisplayMetrics().density * 4;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.GRAY);
    }

    /** The colour of the progress. */
    public void setColors(@ColorRes int colorRes) {
        progressPaint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /** The share of the target reached, in percent. */
    public void setData(float percent) {
        this.percent = Math.max(0f, percent);
        setContentDescription(Math.round(this.percent) + "%");
        invalidate();
    }

    /** A lighter track on a dark background. */
    public void setDarkMode(boolean dark) {
        trackPaint.setColor(Color.parseColor(dark ? "#33FFFFFF" : "#1A000000"));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = progressPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        canvas.drawOval(oval, trackPaint);
        canvas.drawArc(oval, -90f, 360f * Math.min(percent, 100f) / 100f, false, progressPaint);
    }
}
