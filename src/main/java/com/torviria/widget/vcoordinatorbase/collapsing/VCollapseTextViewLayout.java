package com.torviria.widget.vcoordinatorbase.collapsing;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;

/**
 * A text layout for a collapsing title: it lays the text out as the wrapped layout does and draws
 * it scaled by the collapse scale, anchored at the top start, so the title can shrink with its bar
 * without being laid out again.
 */
public class VCollapseTextViewLayout extends Layout {

    public final Layout layout;
    public float scale = 1f;

    public VCollapseTextViewLayout(Layout layout) {
        super(layout.getText(), layout.getPaint(), layout.getWidth(), layout.getAlignment(),
                layout.getSpacingMultiplier(), layout.getSpacingAdd());
        this.layout = layout;
    }

    /** 1 is the full-size title. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas, Path highlight, Paint highlightPaint, int cursorOffsetVertical) {
        int count = canvas.save();
        canvas.scale(scale, scale);
        layout.draw(canvas, highlight, highlightPaint, cursorOffsetVertical);
        canvas.restoreToCount(count);
    }

    @Override
    public int getLineCount() {
        return layout.getLineCount();
    }

    @Override
    public int getLineTop(int line) {
        return Math.round(layout.getLineTop(line) * scale);
    }

    @Override
    public int getLineDescent(int line) {
        return Math.round(layout.getLineDescent(line) * scale);
    }

    @Override
    public int getLineStart(int line) {
        return layout.getLineStart(line);
    }

    @Override
    public int getParagraphDirection(int line) {
        return layout.getParagraphDirection(line);
    }

    @Override
    public boolean getLineContainsTab(int line) {
        return layout.getLineContainsTab(line);
    }

    @Override
    public Directions getLineDirections(int line) {
        return layout.getLineDirections(line);
    }

    @Override
    public int getTopPadding() {
        return layout.getTopPadding();
    }

    @Override
    public int getBottomPadding() {
        return layout.getBottomPadding();
    }

    @Override
    public int getEllipsisStart(int line) {
        return layout.getEllipsisStart(line);
    }

    @Override
    public int getEllipsisCount(int line) {
        return layout.getEllipsisCount(line);
    }

    @Override
    public int getEllipsizedWidth() {
        return layout.getEllipsizedWidth();
    }
}
