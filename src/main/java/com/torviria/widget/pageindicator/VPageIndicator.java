/*
 * Draws a centred row of equal dots, one per page, with the current page's dot in opaque blue and
 * the rest in faint translucent black. Both setters keep current within 0 to pageCount-1, and
 * onMeasure and onDraw compute the row width the same way.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page, the current one highlighted. */
public class VPageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private int pageCount;
    private int current;

    public VPageIndicator(Context context) {
        this(context, null);
    }

    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius 3 dp and gap 6 dp are converted to px once, using the display density.
        radius = 3 * density;
        gap = 6 * density;
    }

    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        // Keeps current inside the new range; with a count of 0 the upper bound is 0, so current
        // becomes 0.
        current = Math.min(current, Math.max(0, pageCount - 1));
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int page) {
        // With pageCount 0 the upper bound is -1, and Math.max then makes current 0.
        current = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Dot diameters plus the gaps between them, then horizontal padding; e.g. 3 pages at
        // density 2 give 3*12 + 2*12 = 60 px.
        int width = Math.round(pageCount * 2 * radius + Math.max(0, pageCount - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = Math.round(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = pageCount * 2 * radius + Math.max(0, pageCount - 1) * gap;
        // Starts at the first dot's centre so that the row is centred in the view; padding is not
        // used here.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(i == current ? 0xFF3A7BFF : 0x33000000);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }
}
