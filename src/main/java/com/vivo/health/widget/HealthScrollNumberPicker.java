/*
 * Draws a wheel of text items around the selected index, moved by a pixel offset while it scrolls
 * part of the way. During a drag the finger moves the offset directly. On release, settleTo starts
 * a Scroller towards a whole number of rows, and computeScroll feeds the scroller's position back
 * through moveBy on each frame. Once the scroller has finished, commitOffset turns the offset into
 * a new selected index and tells the listener. setItems and setSelectedPosition reset the offset
 * and stop any scroll without a callback.
 */
package com.vivo.health.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel that picks one item of a list by dragging or flinging it. The selected item sits in the
 * middle in its own colour and size, optionally followed by a unit label (the pick text); the
 * others fade towards the edges. With wrapping on, the list repeats endlessly.
 */
public class HealthScrollNumberPicker extends View {
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Animates only the settle after a release; a fling is computed through it solely to read
     * where it would end.
     */
    private final Scroller scroller;
    /**
     * Distance in pixels a finger must move before a press becomes a drag; anything shorter ends
     * as a tap.
     */
    private final int touchSlop;
    private final int minFlingVelocity;
    private final List<String> items = new ArrayList<>();
    /**
     * Obtained on the first touch event and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;
    private OnSelectChangedListener listener;
    private String pickText;
    /**
     * Rows in the measured height; the draw loop paints one more row on each side so items slide
     * in at the edges.
     */
    private int visibleItemCount = 5;
    private int itemHeight;
    /**
     * When false, moveBy clamps the offset so the first and last items cannot pass the middle.
     */
    private boolean wrapWheel;
    /**
     * Index into items: setItems and setSelectedPosition keep it in range, and it is 0 for an
     * empty list.
     */
    private int selected;
    /** Pixels the wheel is moved from the selected item; positive shows earlier items. */
    private float offset;
    /**
     * Y of the previous move, so each move scrolls by its own step; downY keeps the press point
     * for the slop test.
     */
    private float lastY;
    private float downY;
    private boolean dragging;

    public HealthScrollNumberPicker(Context context) {
        this(context, null);
    }

    public HealthScrollNumberPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HealthScrollNumberPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        // Row height is 48 dp, for example 144 px at density 3; no setter changes it.
        itemHeight = (int) (48 * density);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        itemPaint.setColor(Color.rgb(0xB2, 0xB2, 0xB2));
        itemPaint.setTextSize(18 * scaled);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.BLACK);
        selectedPaint.setTextSize(24 * scaled);
        pickTextPaint.setTextAlign(Paint.Align.LEFT);
        pickTextPaint.setColor(Color.BLACK);
        pickTextPaint.setTextSize(14 * scaled);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setItems(List<String> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        // Keeps the earlier selection where it still fits; on a shorter list it drops to the last
        // item, so 30 with 24 items becomes 23. The listener is not told.
        selected = items.isEmpty() ? 0 : Math.min(selected, items.size() - 1);
        // A settle still running would commit against the old list, so it is stopped and the
        // offset cleared.
        scroller.forceFinished(true);
        offset = 0;
        requestLayout();
        invalidate();
    }

    /** Items min..max as numbers, each formatted with format (for example "%02d"). */
    public void setRange(int min, int max, String format) {
        List<String> list = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            // Formatted in the default locale; a max below min gives an empty list.
            list.add(String.format(java.util.Locale.getDefault(), format, i));
        }
        setItems(list);
    }

    public List<String> getItems() {
        // Returns a copy, so a caller cannot change the wheel's list.
        return new ArrayList<>(items);
    }

    public void setWrapWheel(boolean wrapWheel) {
        this.wrapWheel = wrapWheel;
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        // Counts below 1 become 1. An even count such as 4 still centres the selected row, leaving
        // half rows at the top and bottom.
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    /** The unit label shown after the selected item (for example "h"). */
    public void setPickText(String pickText) {
        this.pickText = pickText;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemPaint.setColor(color);
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedPaint.setColor(color);
        // The unit label shares the selected item's colour.
        pickTextPaint.setColor(color);
        invalidate();
    }

    /** Text sizes in pixels of the other items, the selected item and the unit label. */
    public void setTextSizes(float itemSize, float selectedSize, float pickTextSize) {
        itemPaint.setTextSize(itemSize);
        selectedPaint.setTextSize(selectedSize);
        pickTextPaint.setTextSize(pickTextSize);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        itemPaint.setTypeface(typeface);
        selectedPaint.setTypeface(typeface);
        pickTextPaint.setTypeface(typeface);
        invalidate();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selected;
    }

    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(selected);
    }

    /** Moves to position without telling the listener, as when a page shows a stored value. */
    public void setSelectedPosition(int position) {
        if (items.isEmpty()) {
            return;
        }
        scroller.forceFinished(true);
        // Positions out of range clamp to the ends, for example -3 becomes 0.
        selected = Math.max(0, Math.min(position, items.size() - 1));
        offset = 0;
        invalidate();
    }

    /** Selects the item equal to text, when there is one. */
    public void setSelectedItem(String text) {
        // Matches with equals; when nothing matches, the selection stays as it is.
        int index = items.indexOf(text);
        if (index >= 0) {
            setSelectedPosition(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = itemHeight * visibleItemCount + getPaddingTop() + getPaddingBottom();
        // Width is a guess of four times the selected text size plus padding; resolveSize lets an
        // exact or smaller parent spec win.
        int desiredWidth = (int) (selectedPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // With 5 visible rows, half is 3 and i runs from -3 to 3, one row past each edge.
        int half = visibleItemCount / 2 + 1;
        // Splits the offset into whole rows and a remainder in [0, itemHeight). With rows of 144
        // and an offset of -200, shift is -2 and rest is 88, so the row at i = -1 lands 56 px
        // above the middle and is drawn as selected+1.
        int shift = (int) Math.floor(offset / itemHeight);
        float rest = offset - shift * itemHeight;
        for (int i = -half; i <= half; i++) {
            int index = selected - shift + i;
            if (wrapWheel) {
                // The double modulo keeps negative indexes in range: -1 with 12 items gives 11.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * itemHeight + rest;
            float distance = Math.abs(y - centerY);
            // The row within half a row of the middle gets the selected paint, so the highlight
            // moves during a drag before anything is committed.
            boolean isCenter = distance < itemHeight / 2f;
            Paint paint = isCenter ? selectedPaint : itemPaint;
            // Alpha falls with distance down to a floor of 20%: with half 3 and a row two rows
            // away, 1 - 2/3.5 ≈ 0.43 gives alpha 109.
            int alpha = (int) (255 * Math.max(0.2f, 1f - distance / (itemHeight * (half + 0.5f))));
            int savedAlpha = paint.getAlpha();
            // Never raises the alpha above the paint's own, and restores it after drawing, so a
            // translucent colour set by a caller survives.
            paint.setAlpha(isCenter ? savedAlpha : Math.min(savedAlpha, alpha));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Centres the glyphs' ascent-to-descent box on the row's y.
            float baseline = y - (fm.ascent + fm.descent) / 2f;
            String text = items.get(index);
            canvas.drawText(text, centerX, baseline, paint);
            paint.setAlpha(savedAlpha);
            if (isCenter && pickText != null && !pickText.isEmpty()) {
                float textHalf = paint.measureText(text) / 2f;
                // The label starts 4 dp right of the selected text's right edge, on the same
                // baseline.
                canvas.drawText(pickText, centerX + textHalf + 4 * getResources().getDisplayMetrics().density,
                        baseline, pickTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false with no items, so the gesture is not consumed.
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press halts any settle where it is, leaving the offset part-way.
                scroller.forceFinished(true);
                downY = lastY = event.getY();
                dragging = false;
                // Keeps a scrolling parent from taking over a gesture that begins on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving down raises the offset, which shows earlier items.
                    moveBy(event.getY() - lastY);
                    lastY = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                if (!dragging) {
                    // A tap on an item above or below the middle moves it to the middle.
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // settleTo takes a change of offset: a tap two rows below the middle gives
                    // steps 2 and a change of -2 rows, which commits as selected+2.
                    settleTo(-steps * itemHeight);
                } else if (Math.abs(velocity) > minFlingVelocity) {
                    // The fling is only computed, never run: bounds of one list length either way
                    // limit it, its end distance is read at once, and the scroller is stopped.
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -itemHeight * items.size(), itemHeight * items.size());
                    int distance = scroller.getFinalY();
                    scroller.forceFinished(true);
                    // Settles on the whole row nearest the fling's landing point: with rows of
                    // 144, an offset of -50 and a distance of -400, round(-450/144) is -3, so the
                    // target is -432 and the change is -382.
                    settleTo(Math.round((offset + distance) / itemHeight) * itemHeight - offset);
                } else {
                    // A slow release snaps to the nearest row: an offset of 80 with rows of 144
                    // settles at 144.
                    settleTo(Math.round(offset / itemHeight) * itemHeight - offset);
                }
                dragging = false;
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps like a slow release and is never taken as a tap.
                settleTo(Math.round(offset / itemHeight) * itemHeight - offset);
                dragging = false;
                recycleTracker();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void settleTo(float delta) {
        // Scroller works in ints, so the offset and the change are rounded; the settle lasts 250
        // ms.
        scroller.startScroll(0, Math.round(offset), 0, Math.round(delta), 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Moves by the difference rather than setting the offset, so moveBy's clamp still
            // applies and a settle past an end stops there.
            moveBy(scroller.getCurrY() - offset);
            postInvalidateOnAnimation();
        } else if (!dragging && offset != 0 && scroller.isFinished()) {
            commitOffset();
        }
    }

    private void moveBy(float dy) {
        offset += dy;
        if (!wrapWheel) {
            // Without wrapping, the offset stays between the rows ahead and behind: selected 2 of
            // 10 items with rows of 144 allows -1008 to 288.
            float max = selected * (float) itemHeight;
            float min = -(items.size() - 1 - selected) * (float) itemHeight;
            offset = Math.max(min, Math.min(max, offset));
        }
        invalidate();
    }

    /** Turns a whole-item offset into a new selection and tells the listener. */
    private void commitOffset() {
        // Rounds away any fraction left by clamping or int rounding: an offset of -431 with rows
        // of 144 gives -3 steps, which selects selected+3.
        int steps = Math.round(offset / itemHeight);
        offset = 0;
        int old = selected;
        int index = selected - steps;
        if (wrapWheel) {
            index = ((index % items.size()) + items.size()) % items.size();
        } else {
            index = Math.max(0, Math.min(items.size() - 1, index));
        }
        selected = index;
        invalidate();
        // The listener hears only of a real change; a full turn of a wrapped wheel back to the
        // same item stays silent.
        if (old != selected && listener != null) {
            listener.onSelectChanged(this, old, selected);
        }
    }

    /**
     * Called only from commitOffset, after a touch settles on a different item; the setters never
     * call it.
     */
    public interface OnSelectChangedListener {
        void onSelectChanged(HealthScrollNumberPicker picker, int oldPosition, int newPosition);
    }
}
