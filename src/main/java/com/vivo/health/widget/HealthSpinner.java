/*
 * Draws a text label with a small filled triangle after it. The constructor widens the right
 * padding to make room for the triangle. onDraw then places the triangle in that room after the
 * text is drawn, so both rely on the padding set in the constructor.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A filter label that opens a menu when tapped (for example "This month"): its text followed by a
 * small downward arrow in the text's colour.
 */
public class HealthSpinner extends HealthTextView {
    private final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();
    private final float arrowSize;

    public HealthSpinner(@NonNull Context context) {
        this(context, null);
    }

    public HealthSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels, e.g. 24 px at density 3.
        arrowSize = 8 * getResources().getDisplayMetrics().density;
        // Reserves 1.5 arrow widths (36 px for a 24 px arrow) so the text never runs under the
        // arrow. A later setPadding call would replace this extra room.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight() + (int) (arrowSize * 1.5f), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Subtracting the padding and adding back 1.5 arrows gives the original padding edge; the
        // tip sits a quarter arrow inside it, leaving a quarter-arrow gap after the text too.
        float right = getWidth() - getPaddingRight() + arrowSize * 1.5f - arrowSize * 0.25f;
        float cy = getHeight() / 2f;
        arrow.reset();
        // The top edge is one arrow wide at a quarter arrow above centre, and the point is a
        // quarter arrow below, so the triangle is half as tall as it is wide.
        arrow.moveTo(right - arrowSize, cy - arrowSize / 4f);
        arrow.lineTo(right, cy - arrowSize / 4f);
        arrow.lineTo(right - arrowSize / 2f, cy + arrowSize / 4f);
        arrow.close();
        // The colour is read on each draw, so the arrow follows the text's state colours.
        arrowPaint.setColor(getCurrentTextColor());
        canvas.drawPath(arrow, arrowPaint);
    }
}
