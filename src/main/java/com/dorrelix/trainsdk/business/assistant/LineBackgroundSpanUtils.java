/*
 * Draws a solid colored rectangle behind each line of a spanned TextView. The rectangle spans from
 * x 0 to the line's right edge. Vertically it runs from above the baseline to below the line
 * bottom.
 */
package com.dorrelix.trainsdk.business.assistant;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * @Desrcription: background color span for text in TextView
 */

public class LineBackgroundSpanUtils implements LineBackgroundSpan {
    private int mColor;
    /**
     * A constructor argument of 0 keeps these defaults, so an offset of exactly 0 can't be
     * requested.
     */
    private int mTopOffset = 5;
    private int mBottomOffset = 15;

    public LineBackgroundSpanUtils(int color, int top, int bottom) {
        mColor = color;
        if (top != 0) {
            mTopOffset = top;
        }
        if (bottom != 0) {
            mBottomOffset = bottom;
        }
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom,
            CharSequence text, int start, int end, int lnum) {
        // The Paint is shared with the text drawing, so its color is restored afterwards.
        int oldColor = p.getColor();
        p.setColor(mColor);
        // background starts above the baseline and extends below the line bottom
        c.drawRect(0, baseline - mTopOffset, right, bottom + mBottomOffset, p);
        p.setColor(oldColor);
    }
}
