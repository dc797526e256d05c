/*
 * Draws a centred text over a horizontal progress bar whose maximum is 100. setText and
 * setTextColor change what onDraw paints and redraw the view, and setProgressWithText sets the bar
 * and a percent text together.
 */
package com.vivo.health.devices.watch.dial.view.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar that doubles as a button: it shows a text centred over its progress,
 * e.g. "Install" before and "45%" during an install.
 */
public class TextProgressBar extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String text = "";

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax(100);
        textPaint.setColor(Color.WHITE);
        // Fourteen scaled pixels converted to pixels, so the text follows the user's font size
        // setting.
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** Shows the progress and "<progress>%" as the text. */
    public void setProgressWithText(int progress) {
        // ProgressBar keeps the bar within 0..100, but the text shows the number exactly as
        // passed.
        setProgress(progress);
        setText(progress + "%");
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text.isEmpty()) {
            return;
        }
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Text bounds are measured from the baseline origin, so left and bottom are subtracted.
        // For a 200x40 bar with bounds left 1, right 41, top -10 and bottom 2: x = 80 - 1 = 79 and
        // y = 26 - 2 = 24, so the glyphs span 14..26 around the middle, 20.
        float x = (getWidth() - textBounds.width()) / 2f - textBounds.left;
        float y = (getHeight() + textBounds.height()) / 2f - textBounds.bottom;
        canvas.drawText(text, x, y, textPaint);
    }
}
