/*
 * Vertical text wheel driven by one pixel offset: the row whose index times the row height equals
 * the offset sits in the middle. Dragging changes the offset directly, clamped to the first and
 * last row. On release, fling asks the OverScroller where a fling would end, rounds that to the
 * nearest row, stores it as the selection and animates there. computeScroll copies each animation
 * step into offset. onDraw paints only the rows near the offset, with size and darkness falling
 * off with distance from the centre.
 */
package com.vivo.framework.widgets.picker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts: five rows are visible, the middle one is selected and drawn larger and
 * darker. Dragging or flinging scrolls it; it always comes to rest on a row.
 */
public class ScrollPickerView extends View {
    private static final int VISIBLE_ROWS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private float lastY;
    /** Scroll offset in pixels; row i is centred when offset == i * rowHeight. */
    private float offset;
    private int selectedPosition;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> items) {
        scroller.forceFinished(true);
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Keeps the current selection if it still fits the new list, otherwise moves it to the
        // last item; an empty list gives 0.
        setSelectedPosition(Math.min(selectedPosition, Math.max(0, data.size() - 1)));
    }

    public void setSelectedPosition(int position) {
        if (data.isEmpty()) {
            selectedPosition = 0;
            offset = 0;
        } else {
            selectedPosition = Math.max(0, Math.min(data.size() - 1, position));
            offset = selectedPosition * rowHeight();
        }
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private float rowHeight() {
        // Before layout the suggested minimum height is used, and if that is also 0 the row height
        // is 1 px so divisions by it never divide by zero; for a 500 px view each of the five rows
        // is 100 px.
        int height = getHeight() > 0 ? getHeight() : getSuggestedMinimumHeight();
        return height > 0 ? (float) height / VISIBLE_ROWS : 1f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The row height has changed with the view height, so the offset is recomputed to keep the
        // same row centred.
        offset = selectedPosition * rowHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float rowHeight = rowHeight();
        float centerY = getHeight() / 2f;
        // Takes the centred row and widens the range by one extra row on each side, so partly
        // visible rows at the edges are drawn while scrolling; with offset 250 and rows of 100 px
        // the range is rows 0 to 5, cut to the list size.
        int first = Math.max(0, (int) (offset / rowHeight) - VISIBLE_ROWS / 2 - 1);
        int last = Math.min(data.size() - 1, (int) (offset / rowHeight) + VISIBLE_ROWS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * rowHeight - offset;
            // Distance is 0 for the centred row and reaches 1 at two and a half rows away; text
            // size goes from 0.6 to 0.4 of the row height and alpha from 255 to 76 as it does.
            float distance = Math.min(1f, Math.abs(y - centerY) / (rowHeight * (VISIBLE_ROWS / 2f)));
            paint.setTextSize(rowHeight * (0.6f - 0.2f * distance));
            paint.setColor(Color.argb((int) (255 * (1f - 0.7f * distance)), 0, 0, 0));
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops scrolling parents from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes Y smaller, which raises the offset and brings later
                // rows to the centre.
                offset = clampOffset(offset + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, negated so that its sign matches the direction of
                // offset.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                fling(velocity);
                return true;
            default:
                return true;
        }
    }

    private float clampOffset(float value) {
        float max = Math.max(0, (data.size() - 1) * rowHeight());
        return Math.max(0, Math.min(max, value));
    }

    private void fling(int velocity) {
        float rowHeight = rowHeight();
        // The fling is only computed to read its end point; it is then stopped and replaced by a
        // short scroll that lands exactly on a row.
        scroller.fling(0, (int) offset, 0, velocity, 0, 0, 0, (int) ((data.size() - 1) * rowHeight));
        // With 100 px rows a fling ending at 340 px rounds to row 3, and the scroll below moves to
        // 300 px over 300 ms.
        int target = Math.round(scroller.getFinalY() / rowHeight);
        target = Math.max(0, Math.min(data.size() - 1, target));
        scroller.forceFinished(true);
        scroller.startScroll(0, (int) offset, 0, (int) (target * rowHeight - offset), 300);
        // The selection changes when the finger lifts, before the settling animation has finished.
        selectedPosition = target;
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs for each animation frame while the scroller is moving and asks for the next frame
        // until it stops.
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        }
    }
}
