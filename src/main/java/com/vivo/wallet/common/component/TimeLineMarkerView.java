/*
 * Draws a vertical connector column: the marker is centred in the view, and two line drawables
 * fill the space above and below it. Each line is skipped when it is null or when the marker
 * leaves no room. Sizes come from the marker drawable's intrinsic size or a 10 dp default square.
 * onMeasure and onDraw both use markerWidth and markerHeight, so measurement and drawing agree.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The marker column of a time line row: the marker in the middle, a line from the top down to it
 * (the begin line) and one from it down to the bottom (the end line). The first row drops its begin
 * line and the last its end line.
 */
public class TimeLineMarkerView extends View {

    private static final int DEFAULT_LINE_COLOR = 0xFFCCCCCC;

    private Drawable mMarkerDrawable;
    private Drawable mBeginLine = new ColorDrawable(DEFAULT_LINE_COLOR);
    private Drawable mEndLine = new ColorDrawable(DEFAULT_LINE_COLOR);
    private final int mLineWidth;
    private final int mDefaultMarkerSize;

    public TimeLineMarkerView(Context context) {
        this(context, null);
    }

    public TimeLineMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeLineMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The line width is one dp rounded, never below one pixel. At density 2.625 it is 3 px,
        // and the default marker is 26 px.
        mLineWidth = Math.max(1, Math.round(density));
        mDefaultMarkerSize = Math.round(10 * density);
    }

    public void setMarkerDrawable(Drawable markerDrawable) {
        mMarkerDrawable = markerDrawable;
        // The marker decides the measured size, so a new one needs layout as well as a redraw; the
        // line setters only redraw.
        requestLayout();
        invalidate();
    }

    /**
     * The line above the marker; null draws none.
     */
    public void setBeginLine(Drawable beginLine) {
        mBeginLine = beginLine;
        invalidate();
    }

    /**
     * The line below the marker; null draws none.
     */
    public void setEndLine(Drawable endLine) {
        mEndLine = endLine;
        invalidate();
    }

    public void setBeginLineColor(int color) {
        mBeginLine = new ColorDrawable(color);
        invalidate();
    }

    public void setEndLineColor(int color) {
        mEndLine = new ColorDrawable(color);
        invalidate();
    }

    /**
     * A drawable without an intrinsic size, such as a ColorDrawable reporting -1, falls back to
     * the default size.
     */
    private int markerWidth() {
        return mMarkerDrawable != null && mMarkerDrawable.getIntrinsicWidth() > 0
                ? mMarkerDrawable.getIntrinsicWidth() : mDefaultMarkerSize;
    }

    private int markerHeight() {
        return mMarkerDrawable != null && mMarkerDrawable.getIntrinsicHeight() > 0
                ? mMarkerDrawable.getIntrinsicHeight() : mDefaultMarkerSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps marker plus padding unless the parent's spec is EXACTLY or a smaller
        // AT_MOST.
        int width = resolveSize(markerWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(markerHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int centerX = width / 2;
        // Clamping keeps the marker inside the view when the parent forced a smaller size.
        int markerW = Math.min(markerWidth(), width);
        int markerH = Math.min(markerHeight(), height);
        int markerTop = (height - markerH) / 2;
        int markerBottom = markerTop + markerH;
        // Centres the line on centerX: width 30 and line width 3 give lineLeft 14, so the line
        // covers 14 to 17.
        int lineLeft = centerX - mLineWidth / 2;
        // A marker that fills the whole height leaves markerTop 0, and the begin line is then
        // skipped rather than drawn empty.
        if (mBeginLine != null && markerTop > 0) {
            mBeginLine.setBounds(lineLeft, 0, lineLeft + mLineWidth, markerTop);
            mBeginLine.draw(canvas);
        }
        if (mEndLine != null && markerBottom < height) {
            mEndLine.setBounds(lineLeft, markerBottom, lineLeft + mLineWidth, height);
            mEndLine.draw(canvas);
        }
        // Without a marker drawable the lines still stop around an empty gap of the default size.
        if (mMarkerDrawable != null) {
            int markerLeft = centerX - markerW / 2;
            mMarkerDrawable.setBounds(markerLeft, markerTop, markerLeft + markerW, markerBottom);
            mMarkerDrawable.draw(canvas);
        }
    }
}
