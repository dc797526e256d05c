/*
 * Draws a vertical wheel of text items that the user drags and flings, with the row in the central
 * band drawn in a separate selected paint. The position is kept as one pixel value, scrollOffset,
 * which equals initialOffset minus index times itemHeight when an item is aligned; onDraw turns it
 * back into an index and a sub-row offset through getItemIndexAndOffset. Touch moves scrollOffset
 * directly while dragging, then flingTo starts a Scroller toward an aligned offset, computeScroll
 * steps it, and the return to idle settles the selection, applies item lists deferred during
 * motion and notifies the OnChangedListener.
 */
package com.vivo.health.sport.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.sport.R;

import java.util.ArrayList;

public class ScrollNumberPicker extends View {
    private final String tag = "ScrollNumberPicker";
    private final boolean ready = true;
    private final float density;
    private Paint pickerPaint;
    private Paint scrollItemPaint;
    private Paint selectedItemPaint;
    private Paint measurePaint;
    /**
     * Holds a list passed to setItems while an animation runs; applied when the state returns to
     * idle.
     */
    private String pendingItems[] = null;

    private int pickerTextColor = Color.BLACK;
    private int scrollItemTextColor = Color.BLACK;
    private int selectedItemTextColor = 0xffee5050;

    private int visibleItemCount = 5;
    private float scrollItemTextSize;
    private float pickerTextSize;
    private float selectedItemTextSize;
    private String numberText = "";

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    /**
     * One of the SCROLL_STATE constants; setScrollState acts only when this value changes.
     */
    private int scrollState = 0;
    /**
     * When true, indices wrap so the wheel scrolls endlessly; when false, flings stop at the first
     * and last item.
     */
    private boolean wrapWheel = true;

    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private int maxFlingVelocity;
    private int touchSlop;
    private int minFlingVelocity;
    /**
     * Row height in pixels: 48dp from the constructor, or setItemHeight's dp value times density.
     */
    private int itemHeight;
    private float downY;
    private float lastY;
    /**
     * True from flingTo until the idle state; gates computeScroll and makes setItems defer new
     * lists.
     */
    private boolean scrolling = false;

    /**
     * Baseline offset at which item 0 sits selected; every aligned offset is this minus a whole
     * number of rows.
     */
    private int initialOffset;
    /**
     * Current wheel position in pixels; it grows when content moves down, which selects lower
     * indices.
     */
    private int scrollOffset;
    private int fadeOffset;

    private OnChangedListener onChangedListener;
    private boolean isDate = false;
    private String todayText;

    private int leftPadding;
    private int pickTextOffsetX;
    private int pickTextOffsetY;
    private Shader gradientShader;
    private String pickText;

    private ArrayList<String> items = new ArrayList<>();
    /**
     * Index of the row in the selected band, recomputed on every onDraw from scrollOffset and also
     * set by setScrollItemPositionByRange.
     */
    private int selectPosition;
    /**
     * Text last reported or set as the selection; new selections are compared with it so the
     * listener hears only real changes.
     */
    private String selectItemText;

    private Runnable layerResetTask = new Runnable() {
        @Override
        public void run() {
            setLayerType(LAYER_TYPE_NONE, null);
        }
    };

    public ScrollNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources res = getResources();
        density = res.getDisplayMetrics().density;

        todayText = res.getString(R.string.date_today);

        // These locals shadow the fields: attribute colors go into the paints only, while the
        // fields keep their defaults.
        int pickerTextColor = this.pickerTextColor;
        int scrollItemTextColor = this.scrollItemTextColor;
        int selectedItemTextColor = this.selectedItemTextColor;
        // read the text colors from the attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollNumberPicker,
                defStyle, 0);
        pickerTextColor = a.getColor(R.styleable.ScrollNumberPicker_pickerTextColor,
                pickerTextColor);
        scrollItemTextColor = a.getColor(R.styleable.ScrollNumberPicker_scrollItemColor,
                scrollItemTextColor);
        selectedItemTextColor = a.getColor(R.styleable.ScrollNumberPicker_selectedItemColor,
                selectedItemTextColor);
        a.recycle();

        // A 48dp row; at density 2 that is 96 px.
        itemHeight = (int) (48 * density);

        pickerTextSize = res.getDimensionPixelSize(R.dimen.vigour_picker_text_size);

        pickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pickerPaint.setColor(pickerTextColor);
        pickerPaint.setTextSize(pickerTextSize);
        pickerPaint.setTextAlign(Paint.Align.CENTER);

        scrollItemTextSize = res.getDimensionPixelSize(R.dimen.vigour_scroll_item_text_size);
        scrollItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scrollItemPaint.setColor(scrollItemTextColor);
        scrollItemPaint.setTextSize(scrollItemTextSize);
        scrollItemPaint.setTextAlign(Paint.Align.CENTER);

        selectedItemTextSize = res.getDimensionPixelSize(R.dimen.vigour_scroll_selected_item_text_size);
        selectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedItemPaint.setColor(selectedItemTextColor);
        selectedItemPaint.setTextSize(selectedItemTextSize);
        selectedItemPaint.setTextAlign(Paint.Align.CENTER);

        // A decelerate factor of 3 makes flings slow sharply toward their aligned end.
        scroller = new Scroller(context, new DecelerateInterpolator(3.0f));

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        measurePaint = new Paint();
        refreshLayout();
        // Places item 0 on the selection baseline, 32dp down, which also sets scrollOffset.
        setInitialOffset((int) (32 * density));
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getSelectItemText() {
        return selectItemText;
    }

    public void setScrollItemBackground(int backgroundId) {
    }

    /**
     * Takes dp and stores pixels: 40 at density 3 gives 120.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = (int) (itemHeight * density);
        refreshLayout();
    }

    public void setScrollItemTextSize(float textSize) {
        this.scrollItemTextSize = textSize * density;
        this.scrollItemPaint.setTextSize(this.scrollItemTextSize);
        refreshLayout();
    }

    public void setSelectedItemTextSize(float textSize) {
        this.selectedItemTextSize = textSize * density;
        this.selectedItemPaint.setTextSize(this.selectedItemTextSize);
        refreshLayout();
    }

    public void setPickerTextSize(float textSize) {
        this.pickerTextSize = textSize * density;
        this.pickerPaint.setTextSize(this.pickerTextSize);
        refreshLayout();
    }

    public void setListItemTextRightPadding(int padding) {}

    public void setPickerTextLeftPadding(int padding) {}

    /**
     * A non-empty text right-aligns all three paints; setting an empty text later leaves them
     * right-aligned.
     */
    public void setPickText(String pickText) {
        this.pickText = pickText;
        if (!TextUtils.isEmpty(this.pickText)) {
            this.scrollItemPaint.setTextAlign(Paint.Align.RIGHT);
            this.pickerPaint.setTextAlign(Paint.Align.RIGHT);
            this.selectedItemPaint.setTextAlign(Paint.Align.RIGHT);
        }
    }

    public void setScrollItemTextColor(int scrollItemTextColor) {
        this.scrollItemTextColor = scrollItemTextColor;
        this.scrollItemPaint.setColor(this.scrollItemTextColor);
    }

    public void setPickerTextColor(int pickerTextColor) {
        this.pickerTextColor = pickerTextColor;
        this.pickerPaint.setColor(this.pickerTextColor);
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.selectedItemTextColor = selectedItemTextColor;
        this.selectedItemPaint.setColor(this.selectedItemTextColor);
    }

    /**
     * Also resets scrollOffset, so the wheel jumps back to item 0 whatever was selected.
     */
    public void setInitialOffset(int initialOffset) {
        this.initialOffset = initialOffset;
        this.scrollOffset = this.initialOffset;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setWrapWheel(boolean wrapWheel) {
        this.wrapWheel = wrapWheel;
    }

    /**
     * A null array is ignored. The contents are copied, and neither selectPosition nor
     * scrollOffset changes, so the same index stays selected in the new list.
     */
    public void setItems(String[] items, int visibleItemCount, boolean wrapWheel) {
        if (items == null)
            return;

        // During a fling the list is parked in pendingItems and applied when scrolling ends.
        if (scrolling) {
            pendingItems = items;
            return;
        }

        this.items.clear();
        for (int i = 0; i < items.length; i++) {
            this.items.add(items[i]);
        }

        this.visibleItemCount = visibleItemCount;
        this.wrapWheel = wrapWheel;

        refreshLayout();
    }

    public void setNumberText(String text) {
        numberText = text;
    }

    /**
     * Selects the first item whose integer value equals value, aligning scrollOffset on it without
     * notifying the listener; with no match nothing changes. Integer.valueOf throws
     * NumberFormatException for an item that is not a decimal integer.
     */
    public void setScrollItemPositionByRange(int value) {
        for (int i = 0; i < items.size(); i++) {
            if (value == Integer.valueOf(items.get(i)).intValue()) {
                selectPosition = i;
                selectItemText = items.get(i);

                // Aligned offset for row i: with initialOffset 32 and itemHeight 48, i = 3 gives
                // 32 - 144 = -112.
                scrollOffset = initialOffset - (i * itemHeight);
                invalidate();
                break;
            }
        }
    }

    /**
     * Text form of the lookup above; TextUtils.equals also matches two nulls.
     */
    public void setScrollItemPositionByRange(String text) {
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(text, items.get(i))) {
                selectPosition = i;
                selectItemText = items.get(i);

                scrollOffset = initialOffset - (i * itemHeight);
                invalidate();
                break;
            }
        }
    }

    public void setOnSelectChangedListener(OnChangedListener listener) {
        this.onChangedListener = listener;
    }

    /**
     * The argument is a distance in pixels, not a speed: callers pass a fifth of a velocity or of
     * a snap distance. The method trims it so the end lands on an aligned row, clamps it at the
     * list ends when not wrapping, animates there, and reports the destination item at once rather
     * than when the animation ends.
     */
    private void flingTo(int velocityY) {
        if (items.size() == 0)
            return;

        // Set before the animation starts so computeScroll follows it and setItems defers.
        scrolling = true;

        // Removes the remainder past an aligned row. With initialOffset 32 and itemHeight 48, from
        // scrollOffset -16 (item 1) a distance of 100 leaves (100 - 16 - 32) % 48 = 4, so it moves
        // 96 px to 80, one row beyond item 0. Java's % keeps the dividend's sign, so negative
        // distances are trimmed toward zero the same way.
        int killOffset = (velocityY + scrollOffset - initialOffset) % itemHeight;
        velocityY -= killOffset;

        // Index at the end position; with wrapping it is already folded into the list range.
        int destinationPosition[] = getItemIndexAndOffset(scrollOffset + velocityY);
        LogUtils.d("fling   destination Postion is :" + destinationPosition[0] + "     wrapWheel : " + wrapWheel);

        if (!wrapWheel) {
            // Without wrapping, overshooting either end is replaced by the exact distance to item
            // 0 or to the last item.
            if (destinationPosition[0] <= 0) {
                destinationPosition[0] = 0;
                velocityY = initialOffset - scrollOffset;

            } else if (destinationPosition[0] >= (items.size() - 1)) {
                destinationPosition[0] = items.size() - 1;
                velocityY = initialOffset - (items.size() - 1) * itemHeight - scrollOffset;
            }
        }

        // 100 ms per row, at least one second: 96 px over 48-px rows gives 200, so 1000 ms; 30
        // rows give 3000 ms.
        int duration = Math.max(1000, (Math.abs(velocityY) * 100 / itemHeight));

        scroller.startScroll(0, scrollOffset, 0, velocityY, duration);
        invalidate();

        // Reported now, so the listener hears the target before the wheel stops; selectItemText
        // changes here only when a listener is set.
        String newSelectItemText = items.get(destinationPosition[0]);
        if (onChangedListener != null) {
            if (!TextUtils.equals(newSelectItemText, selectItemText)) {
                LogUtils.d("onTimeChanged, desPos:" + destinationPosition[0] + "    old:" + selectItemText + "   new:" + newSelectItemText);
                onChangedListener.onChanged(selectItemText, newSelectItemText);
                selectItemText = newSelectItemText;
            }
        }

    }

    /**
     * Flings a fifth of the distance past the nearest aligned row, and flingTo's trimming then
     * picks the row. With itemHeight 48, 20 px past item 0 gives flingTo(-4), trimmed to +20 and
     * back to item 0; 45 px past gives flingTo(-9), trimmed to -3 and on to item 1. An aligned
     * wheel is left alone.
     */
    private void snapToNearestItem() {
        int distanceFromLine = (scrollOffset - initialOffset) % itemHeight;
        if (distanceFromLine != 0) {
            flingTo(distanceFromLine / 5);
        }
    }

    /**
     * Acts only on a change of state; the idle transition does all the work.
     */
    private void setScrollState(int newState) {
        if (scrollState == newState) {
            return;
        }

        scrollState = newState;

        switch (newState) {
            case SCROLL_STATE_IDLE: {
                scrolling = false;

                // Deferred lists always go in with 5 visible rows and no wrapping, then the
                // previous selection text is looked up again; if it is absent, the index stays as
                // it was.
                if (pendingItems != null && pendingItems.length > 0) {
                    setItems(pendingItems, 5, false);
                    this.setScrollItemPositionByRange(selectItemText);
                    pendingItems = null;
                }

                // Guards the lookup, since selectPosition can fall outside the list, such as past
                // the ends of a non-wrapping wheel or after a shorter list was applied.
                if (selectPosition < 0 || selectPosition >= items.size()) {
                    return;
                }

                String newSelectItemText = items.get(selectPosition);

                // Catches changes that flingTo did not report, such as a drag that ended exactly
                // aligned or selections made while no listener was set.
                if (!newSelectItemText.equals(selectItemText)) {
                    LogUtils.d("onTimeChanged, old:" + selectItemText + "   new:" + newSelectItemText);
                    if (onChangedListener != null) {
                        onChangedListener.onChanged(selectItemText, newSelectItemText);
                    }
                    selectItemText = newSelectItemText;
                }
                break;
            }
            case SCROLL_STATE_DRAGGING: {
                break;
            }
            case SCROLL_STATE_SETTLING: {
                break;
            }
        }
    }

    /**
     * Called by the framework while drawing; during a fling it copies the Scroller's current y
     * into scrollOffset and invalidates, which draws again and calls back here, until the Scroller
     * finishes and the state turns idle.
     */
    @Override
    public void computeScroll() {
        if (!scrolling) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            invalidate();
        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled picker returns false and so receives no further events of the gesture.
        if (!isEnabled()) {
            return false;
        }

        // One tracker per gesture: obtained on the first event and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downY = lastY = event.getY();
                // Touching a moving wheel stops it where it is; the unaligned offset left behind
                // is snapped when the finger lifts.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float y = event.getY();

                // The move that first passes touchSlop only starts dragging, so the slop distance
                // itself never moves the wheel; later moves add their y change.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    int yDiff = (int) Math.abs(y - downY);
                    if (yDiff > touchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                } else {
                    int deltaY = (int) (y - lastY);
                    scrollOffset = scrollOffset + deltaY;
                    invalidate();
                }
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                final VelocityTracker veloctyTracker = velocityTracker;
                // Velocity in pixels per second, capped at the system maximum.
                veloctyTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int yVelocity = (int) veloctyTracker.getYVelocity();

                // A fast release flings a fifth of its velocity in pixels, so 2000 px/s becomes
                // 400 px before alignment; slower releases just snap.
                if (Math.abs(yVelocity) > minFlingVelocity) {
                    flingTo(yVelocity / 5);
                } else {
                    snapToNearestItem();
                }
                // flingTo sets scrolling, so a started animation is reported as settling;
                // otherwise the gesture ends idle at once.
                setScrollState(scrolling ? SCROLL_STATE_SETTLING : SCROLL_STATE_IDLE);

                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                snapToNearestItem();
                setScrollState(scrolling ? SCROLL_STATE_SETTLING : SCROLL_STATE_IDLE);

                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }

        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Horizontal anchor for all text: the view's center shifted by leftPadding. Once pickText
        // is set the paints are right-aligned, so this becomes the right edge of the text.
        float offsetX = getWidth() / 2 + leftPadding;

        if (!TextUtils.isEmpty(pickText)) {
            canvas.drawText(pickText, pickTextOffsetX + offsetX, getHeight() / 2 + pickTextOffsetY,
                    pickerPaint);
        }

        // selectPosition is recomputed here, so the selection always follows what is drawn.
        int[] indexAndOffset = getItemIndexAndOffset(scrollOffset);
        selectPosition = indexAndOffset[0];
        int offset = indexAndOffset[1];

        // Built once, from the scroll paint's color and the view height at the first draw; later
        // color or height changes do not rebuild it.
        if (gradientShader == null) {
            int defColor = scrollItemPaint.getColor();
            // Each stop keeps the color's RGB and caps its alpha (for an opaque color, 0x50 near
            // the edges and 0xc0 at the center), fading to transparent at the very top and bottom.
            int colors[] = new int[] { 0x00000000, defColor & 0x50ffffff, defColor & 0xc0ffffff,
                                       defColor & 0x50ffffff, 0x00000000 };
            float positions[] = new float[] { 0.f, 0.05f, 0.5f, 0.95f, 1.0f };

            gradientShader = new LinearGradient(0, 0, 0, getHeight(), colors, positions,
                    Shader.TileMode.CLAMP);
            scrollItemPaint.setShader(gradientShader);
        }

        // Three clipped passes: the bands above and below the center row use the scroll paint, and
        // the center band, one itemHeight tall, uses the selected paint, so a row crossing a band
        // edge is drawn partly in each paint.
        drawItems(canvas, 0, (getHeight() - itemHeight) / 2, offsetX, offset, scrollItemPaint);
        drawItems(canvas, (getHeight() - itemHeight) / 2, (getHeight() + itemHeight) / 2,
                offsetX + fadeOffset, offset, selectedItemPaint);
        drawItems(canvas, (getHeight() + itemHeight) / 2, getHeight(), offsetX, offset,
                scrollItemPaint);
    }

    /**
     * Turns a pixel offset into a row index and that row's baseline. With initialOffset 32 and
     * itemHeight 48, an offset of -16 first gives index 0 and remainder -16, which is not above 32
     * - 48, so the loop moves to index 1 with baseline 32; an offset of 32 gives index 0 and
     * baseline 32.
     */
    private int[] getItemIndexAndOffset(int offset) {
        int itemIndex = -offset / itemHeight;
        int itemOffset = offset % itemHeight;

        // Each pass moves one row down the list and pushes the baseline back by one row.
        while ((itemOffset <= (initialOffset - itemHeight))) {
            itemOffset += itemHeight;
            itemIndex++;
        }

        // Without wrapping, the index may be negative or past the end; drawItems skips such rows.
        if (!wrapWheel || items.size() == 0) {
            return new int[] { itemIndex, itemOffset };
        }

        // Folds the index into 0..size-1 for a wrapping wheel.
        while (itemIndex < 0) {
            itemIndex += items.size();
        }

        while (itemIndex >= items.size()) {
            itemIndex -= items.size();
        }

        return new int[] { itemIndex, itemOffset };
    }

    /**
     * Draws visibleItemCount + 1 rows starting two above the selection, at baselines offsetY,
     * offsetY + itemHeight and so on, clipped to top..bottom. With offset 32, itemHeight 48 and
     * five visible rows, the six baselines are 32, 80, 128, 176, 224 and 272, with the selected
     * row at 128.
     */
    private void drawItems(Canvas canvas, float top, float bottom, float offsetX, float offsetY,
                           Paint paint) {
        int itemIndex = selectPosition - 2;
        int itemCount = items.size();

        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);

        for (int i = 0; i < visibleItemCount + 1; i++, itemIndex++, offsetY += itemHeight) {
            int index = itemIndex;

            if (wrapWheel && itemCount > 0) {
                // Java's % of a negative number is negative, so itemCount is added first to wrap
                // the two rows above index 0.
                index = (index + itemCount) % itemCount;
            }

            // Rows outside the list, or whose baseline lies more than initialOffset beyond the
            // band, are skipped.
            if (index >= 0 && index < itemCount
                    && (offsetY > top - initialOffset && offsetY < bottom + initialOffset)) {
                String item = items.get(index);
                // In date mode, an item without todayText loses its first five characters before
                // drawing, so each such item needs at least five characters; both branches append
                // numberText.
                if (isDate) {
                    int dotIndex = item.indexOf(todayText);
                    if (-1 == dotIndex) {
                        item = item.substring(5);
                    }

                    canvas.drawText(ellipsize(item, paint) + numberText, offsetX, offsetY, paint);
                } else {
                    canvas.drawText(ellipsize(item, paint) + numberText, offsetX, offsetY, paint);
                }
            }
        }

        canvas.restore();
    }

    private void refreshLayout() {
        // Fading edges cover half the visible list: 48 px rows times 5 rows over 2 gives 120 px.
        setFadingEdgeLength((itemHeight * visibleItemCount) / 2);

        invalidate();
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.9f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.9f;
    }

    /**
     * Each side takes the spec size under EXACTLY or AT_MOST, so wrap_content fills what the
     * parent offers; the suggested minimums only matter for UNSPECIFIED.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desired = getSuggestedMinimumWidth();
        int widthSize = getDefaultSize(desired, widthMeasureSpec);
        desired = getSuggestedMinimumHeight();
        int heightSize = getDefaultSize(desired, heightMeasureSpec);

        setMeasuredDimension(widthSize, heightSize);
    }

    public interface OnChangedListener {
        void onChanged(String oldValue, String newValue);
    }

    public interface OnScrollListener {}

    public void setIsDate(boolean isDate) {
        this.isDate = isDate;
    }

    /**
     * Shortens text wider than the measured view width by keeping as many characters as breakText
     * fits, minus three, and appending three dots; if 10 characters fit, the first 7 are kept.
     * Null and empty strings come back unchanged.
     */
    private String ellipsize(String test, Paint p) {
        String result = test;
        if (result != null && result.length() > 0) {
            float width = p.measureText(result);
            float myWidth = getMeasuredWidth();
            if (width > myWidth) {
                int n = result.length();
                result = result.substring(0,
                        Math.max(0, p.breakText(result, 0, n, true, myWidth, null) - 3));
                result += "...";
            }
        }
        return result;
    }
}
