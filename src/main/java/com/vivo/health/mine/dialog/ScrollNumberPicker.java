/*
 * Draws a vertical wheel of strings, filled by setNumberRange or setItems, whose centred row is
 * the selection. The wheel position is one pixel value, currentOffset. Dragging adds finger
 * movement to it, and lifting the finger either flings or snaps; both go through fling, which
 * starts a Scroller toward an offset that lands a row exactly on initialOffset. computeScroll
 * copies the Scroller's position into currentOffset each frame, and when the Scroller finishes,
 * setScrollState(IDLE) applies deferred items and reports the selection. onDraw turns
 * currentOffset into a middle index and a row y through calculateIndexAndOffset, then draws three
 * clipped bands, the centre one with the selected paint. The listener hears a value when a fling
 * starts and, if it differs, when scrolling goes idle.
 */
package com.vivo.health.mine.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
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
import com.vivo.health.mine.R;

import java.util.ArrayList;

/**
 * Item i is centred when currentOffset equals initialOffset - i * itemHeight; the position setters
 * and fling targets follow this rule.
 */
public class ScrollNumberPicker extends View {

    private static final int SCROLL_STATE_IDLE = 0;

    private static final int SCROLL_STATE_DRAGGING = 1;

    private static final int SCROLL_STATE_SETTLING = 2;

    private final boolean enabledFlag = true;

    private final String logTag = "ScrollNumberPicker";

    public interface OnScrollListener {

    }

    // Items set while flinging, applied once the scroll becomes idle
    private String[] pendingItems = null;

    // Layout related
    private Paint pickerPaint;

    /**
     * Optional label drawn at the view centre; setting it non-empty right-aligns all three paints.
     */
    private String pickText;

    private int pickTextY;

    private int pickTextX;

    private float pickerTextSize;

    private int pickerTextColor = 0xff000000;

    private Paint scrollItemPaint;

    private int scrollItemTextColor = 0xff000000;

    private float scrollItemTextSize;

    private Paint selectedItemPaint;

    private int selectedItemTextColor = 0xffee5050;

    private float selectedItemTextSize;

    /**
     * Updated on every draw from currentOffset and by setScrollItemPositionByRange, so it reflects
     * the most recent frame.
     */
    public int getSelectPosition() {
        return selectPosition;
    }

    public String getSelectItemText() {
        return selectItemText;
    }

    /**
     * Last value reported to the listener or set by setScrollItemPositionByRange; null until one
     * of these runs.
     */
    private String selectItemText;

    /**
     * Row height in pixels, 48dp by default; setItemHeight converts from dp.
     */
    private int itemHeight;

    /**
     * Number of visible rows; drawItems draws visibleCount + 1 rows, and refreshLayout sizes the
     * fading edges from this value.
     */
    private int visibleCount = 5;

    private int selectedTextOffset;

    // This is the list of items
    private ArrayList<String> items;

    /**
     * Suffix appended to every drawn item after ellipsizing.
     */
    private String numberText = "";

    private Scroller scroller;

    // This is used to know when user scroll starts and stops
    private int scrollState = SCROLL_STATE_IDLE;

    private int selectPosition;

    /**
     * The offset at which item 0 is centred, 32dp by default.
     */
    private int initialOffset;

    /**
     * Current wheel position in pixels. It falls as later items move to the centre, and dragging
     * does not bound it.
     */
    private int currentOffset;

    private int touchSlop;

    private int minFlingVelocity;
    private int maxFlingVelocity;

    private float lastTouchY;
    private float touchDownY;

    // Used to detect different kinds of gestures
    private VelocityTracker velocityTracker;

    /**
     * When true, indices wrap modulo the item count in drawing and in calculateIndexAndOffset, so
     * a fling past the last item continues from the first.
     */
    private boolean wrapWheel = true;

    private Shader gradientShader;

    private final float density;

    /**
     * True from a fling's start until computeScroll sees the Scroller finish; while it is true,
     * setItems only stores its array in pendingItems.
     */
    private boolean flinging = false;

    /**
     * In date mode, items not containing todayText are drawn without their first five characters.
     */
    private boolean isDate = false;

    private String todayText;

    // Restores the default layer type
    private Runnable resetLayerTypeRunnable = new Runnable() {
        @Override
        public void run() {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    };

    // Listen to picker's value changes
    public interface OnChangedListener {
        public void onChanged(String oldVal, String newVal);
    }

    private OnChangedListener onChangedListener;

    /**
     * Converts dp to pixels and truncates, e.g. 34dp at density 3.0 gives 102px.
     */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = (int) (itemHeight * density);
        refreshLayout();
    }

    /**
     * Takes a size in dp, multiplied by density, e.g. 14 at density 2.0 gives 28px.
     */
    public void setScrollItemTextSize(float textSize) {
        this.scrollItemTextSize = (textSize * density);
        scrollItemPaint.setTextSize(this.scrollItemTextSize);
        refreshLayout();
    }

    public void setSelectedItemTextSize(float textSize) {
        this.selectedItemTextSize = (textSize * density);
        selectedItemPaint.setTextSize(this.selectedItemTextSize);
        refreshLayout();
    }

    public void setPickerTextSize(float textSize) {
        this.pickerTextSize = (textSize * density);
        pickerPaint.setTextSize(this.pickerTextSize);
        refreshLayout();
    }

    public void setPickerTextLeftPadding(int leftPaddig) {

    }

    /**
     * An empty value leaves alignment as it was, and onDraw then skips the label.
     */
    public void setPickText(String pickText) {
        this.pickText = pickText;

        if (!TextUtils.isEmpty(this.pickText)) {
            scrollItemPaint.setTextAlign(Paint.Align.RIGHT);
            pickerPaint.setTextAlign(Paint.Align.RIGHT);
            selectedItemPaint.setTextAlign(Paint.Align.RIGHT);
        }
    }

    public void setScrollItemBackground(int resId) {

    }

    public void setScrollItemTextColor(int color) {
        this.scrollItemTextColor = color;
        scrollItemPaint.setColor(this.scrollItemTextColor);
    }

    public void setPickerTextColor(int color) {
        this.pickerTextColor = color;
        pickerPaint.setColor(this.pickerTextColor);
    }

    public void setSelectedItemTextColor(int color) {
        this.selectedItemTextColor = color;
        selectedItemPaint.setColor(this.selectedItemTextColor);
    }

    public ScrollNumberPicker(Context context) {
        this(context, null);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        items = new ArrayList<String>();
        final Resources res = getResources();
        density = res.getDisplayMetrics().density;

        // Used in date mode to recognise the item that keeps its full text.
        todayText = res.getString(R.string.date_today);

        // Read the colors from the styled attributes
        TypedArray defaultThemeAppearance = context.obtainStyledAttributes(attrs,
                R.styleable.ScrollNumberPicker, defStyleAttr, 0);
        // Colours given in XML or in the default style override the defaults declared on the
        // fields.
        pickerTextColor = defaultThemeAppearance.getColor
                (R.styleable.ScrollNumberPicker_pickerTextColor, pickerTextColor);
        scrollItemTextColor = defaultThemeAppearance.getColor(R.styleable
                .ScrollNumberPicker_scrollItemColor, scrollItemTextColor);
        selectedItemTextColor = defaultThemeAppearance.getColor(R.styleable
                .ScrollNumberPicker_selectedItemColor, selectedItemTextColor);
        defaultThemeAppearance.recycle();

        // Default row height is 48dp, e.g. 144px at density 3.0.
        itemHeight = (int) (density * 48);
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

        // The deceleration factor of 3 makes fling animations slow sharply toward their end.
        scroller = new Scroller(context, new DecelerateInterpolator(3));

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        defaultPaint = new Paint();

        refreshLayout();
        // Puts item 0 at the centre, e.g. at 64px for density 2.0.
        setInitialOffset((int) (density * 32f));

    }

    private int leftPadding;

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }

    public void setListItemTextRightPadding(int rightPadding) {

    }

    /**
     * Also resets currentOffset, so the wheel returns to item 0 until a position is set again.
     */
    public void setInitialOffset(int offset) {
        initialOffset = offset;
        currentOffset = initialOffset;
    }

    /**
     * Fills min..max inclusive, e.g. 20..200 gives 181 items; min > max leaves the list empty.
     * Wrap is switched off when there are fewer items than visibleCount, and a later setWrapWheel
     * call overrides that. Selection and offset are left unchanged.
     */
    public void setNumberRange(int min, int max, int visibleCount) {
        items.clear();

        for (int value = min; value <= max; ++value) {
            items.add(String.valueOf(value));
        }

        this.visibleCount = visibleCount;
        if (items.size() < this.visibleCount) {
            wrapWheel = false;
        }
        refreshLayout();
    }

    public void setWrapWheel(boolean wrapWheel) {
        this.wrapWheel = wrapWheel;
    }

    /**
     * A null array is ignored. During a fling the array is only stored, and when scrolling turns
     * idle it is applied with five visible rows and wrap off, whatever was passed here.
     */
    public void setItems(String[] items, int visibleCount, boolean wrapWheel) {
        if (items == null) {
            return;
        }

        if (flinging) {
            pendingItems = items;
            return;
        }

        this.items.clear();
        for (int i = 0; i < items.length; ++i) {
            this.items.add(items[i]);
        }

        this.visibleCount = visibleCount;
        this.wrapWheel = wrapWheel;
        refreshLayout();
    }

    public void setNumberText(String numberText) {
        this.numberText = numberText;
    }

    /**
     * Parses every item with Integer.valueOf, so it suits numeric items only; an item that is not
     * a number throws NumberFormatException. E.g. items 20..200 and value 65 give i = 45. No
     * listener call is made, and with no match nothing changes.
     */
    public void setScrollItemPositionByRange(int value) {
        for (int i = 0; i < items.size(); ++i) {
            if (value == (java.lang.Integer.valueOf(items.get(i)))) {
                selectPosition = i;
                selectItemText = items.get(i);
                currentOffset = initialOffset - i * itemHeight;
                invalidate();
                return;
            }
        }
    }

    /**
     * TextUtils.equals accepts null. No match leaves position and selection unchanged, and the
     * listener isn't called.
     */
    public void setScrollItemPositionByRange(String selectItemText) {
        for (int i = 0; i < items.size(); ++i) {
            if (TextUtils.equals(selectItemText, items.get(i))) {
                selectPosition = i;
                this.selectItemText = items.get(i);
                currentOffset = initialOffset - i * itemHeight;
                invalidate();
                return;
            }
        }
    }

    public void setOnSelectChangedListener(OnChangedListener listener) {
        onChangedListener = listener;
    }

    /**
     * velocity is a pixel distance, not a speed. An empty list returns before flinging is set, so
     * nothing settles. The listener hears the destination item at once, before the animation runs.
     */
    private void fling(int velocity) {

        if (items.size() == 0) {
            return;
        }

        flinging = true;

        // Snap the scroll distance so that an item ends at the initial offset
        int deltaY = velocity - (currentOffset + velocity - initialOffset) % itemHeight;

        // deltaY subtracts the remainder so that the end offset is initialOffset minus a whole
        // number of rows. E.g. itemHeight 100, initialOffset 64, currentOffset -166, velocity
        // -500: (-166 - 500 - 64) % 100 = -30, so deltaY = -470 and the end offset is -636 = 64 -
        // 7 * 100, which is item 7.
        int[] indexAndOffset = calculateIndexAndOffset(currentOffset + deltaY);
        int destPostion = 0;
        int targetPosition = indexAndOffset[0];

        LogUtils.d("fling   destination Postion is :" + targetPosition + "     wrapWheel : " + wrapWheel);

        // Without wrap, a target before the first item scrolls back to item 0, and one past the
        // last scrolls to the last item.
        if (!wrapWheel) {
            if (targetPosition <= 0) {
                deltaY = initialOffset - currentOffset;
            } else if (targetPosition >= items.size() - 1) {
                destPostion = items.size() - 1;
                deltaY = initialOffset - (items.size() - 1) * itemHeight - currentOffset;
            } else {
                destPostion = targetPosition;
            }
        } else {
            destPostion = targetPosition;
        }

        // Duration is 100 ms per row travelled but never under 1000 ms, e.g. 470px with 100px rows
        // gives 470, so 1000 is used.
        scroller.startScroll(0, currentOffset, 0, deltaY, Math.max(1000, Math.abs(deltaY) * 100 / itemHeight));
        invalidate();
        String newVal = items.get(destPostion);
        if (onChangedListener != null && !TextUtils.equals(newVal, selectItemText)) {
            LogUtils.d("onTimeChanged, desPos:" + destPostion + "    old:" + selectItemText + "   new:" + newVal);
            onChangedListener.onChanged(selectItemText, newVal);
            selectItemText = newVal;
        }

    }

    private void snapToNearest() {
        // Remainder of the distance from initialOffset; Java's % keeps the sign of the left
        // operand. E.g. offset - initial = -130 with 100px rows gives dy = -30; fling(-6) then
        // computes deltaY = 30 and settles on item 1.
        int dy = (currentOffset - initialOffset) % itemHeight;
        if (dy != 0) {
            fling(dy / 5);
        }

    }

    /**
     * Repeated states are ignored. Going idle clears flinging first, so pending items can be
     * applied, and then reselects the previous text among them. After that it reports the item at
     * selectPosition, as set by the last draw, if it differs from selectItemText.
     */
    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }

        scrollState = state;
        if (state == SCROLL_STATE_IDLE) {
            flinging = false;
            if (pendingItems != null && pendingItems.length > 0) {
                setItems(pendingItems, 5, false);
                setScrollItemPositionByRange(selectItemText);
                pendingItems = null;
            }

            int oldVal = selectPosition;
            if (oldVal < 0 || oldVal >= items.size()) {
                return;
            }

            String newVal = items.get(oldVal);
            if (!newVal.equals(selectItemText)) {
                LogUtils.d("onTimeChanged, old:" + selectItemText + "   new:" + newVal);
                if (onChangedListener != null) {
                    onChangedListener.onChanged(selectItemText, newVal);
                }
                selectItemText = newVal;
            }
        }
    }

    /**
     * The view system calls this while drawing. It does nothing unless a fling is running, and
     * invalidate keeps frames coming until the Scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (!flinging) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            currentOffset = scroller.getCurrY();
            invalidate();

        } else {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    /**
     * Consumes every event while enabled. Movement becomes a drag only after it exceeds touchSlop
     * from the down point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        final int action = event.getActionMasked();
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                touchDownY = lastTouchY;

                // Touching a moving wheel stops it where it is and reports the row drawn last.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_IDLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentMoveY = event.getY();
                // The move that crosses touchSlop only switches state; lastTouchY is still
                // updated, so the travel up to that point never moves the wheel.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    if ((int) Math.abs(currentMoveY - touchDownY) > touchSlop) {
                        setScrollState(SCROLL_STATE_DRAGGING);
                    }
                } else {
                    int deltaMoveY = (int) (currentMoveY - lastTouchY);
                    currentOffset += deltaMoveY;
                    invalidate();
                }
                lastTouchY = currentMoveY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final VelocityTracker tracker = velocityTracker;
                // Velocity is in pixels per second, capped at maxFlingVelocity; dividing by 5
                // turns it into the fling distance, e.g. 2000 px/s gives 400px.
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int yVelocity = (int) tracker.getYVelocity();

                if (Math.abs(yVelocity) > minFlingVelocity) {
                    fling(yVelocity / 5);
                } else {
                    snapToNearest();
                }
                // A started fling leaves the view settling until computeScroll ends it; otherwise
                // the view goes idle at once and reports the current row.
                setScrollState(flinging ? SCROLL_STATE_SETTLING : SCROLL_STATE_IDLE);

                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // x coordinate of the horizontally centered text
        int x = getWidth() / 2 + leftPadding;
        // Draw the pickerText
        if (!TextUtils.isEmpty(this.pickText)) {
            canvas.drawText(this.pickText, x + pickTextX, getHeight() / 2 + pickTextY, pickerPaint);
        }

        // Draw the items
        final int offset[] = calculateIndexAndOffset(currentOffset);
        final int middleIndex = offset[0];
        final int middleIndexOffset = offset[1];

        // The selection is whichever row is centred in this frame.
        selectPosition = middleIndex;

        // Built once, from the height and scroll-item colour at the first draw; the alpha masks
        // fade side rows toward the top and bottom edges.
        if (gradientShader == null) {
            int color = scrollItemPaint.getColor();
            gradientShader = new LinearGradient(0, 0, 0, getHeight(), new int[]{
                    0, color & 0x50ffffff, color & 0xc0ffffff, color & 0x50ffffff, 0},
                    new float[]{0f, 0.05f, 0.5f, 0.95f, 1f}, Shader.TileMode.CLAMP);
            scrollItemPaint.setShader(gradientShader);
        }

        // All three bands start their rows at the same y, so rows line up and only the paint and x
        // change at the band edges.
        drawItems(canvas, 0, (getHeight() - itemHeight) / 2, x, middleIndexOffset, scrollItemPaint);
        drawItems(canvas, (getHeight() - itemHeight) / 2, (getHeight() + itemHeight) / 2, x + selectedTextOffset,
                middleIndexOffset, selectedItemPaint);
        drawItems(canvas, (getHeight() + itemHeight) / 2, getHeight(), x, middleIndexOffset, scrollItemPaint);
    }

    /**
     * Returns the middle item index and the y of the first drawn row, two rows above it. E.g.
     * itemHeight 100, initialOffset 64, currentOffset -636: index 6 and remainder -36, which is <=
     * -36, so one step gives index 7 and y 64. With wrap on and items present, the index is
     * brought into 0..size-1.
     */
    private int[] calculateIndexAndOffset(int currentOffset) {
        int itemTotalOffset = -currentOffset;
        int middleIndex = itemTotalOffset / itemHeight;
        int middleIndexOffset = currentOffset % itemHeight;

        while (middleIndexOffset <= initialOffset - itemHeight) {
            middleIndex++;
            middleIndexOffset += itemHeight;
        }

        if (!wrapWheel || items.isEmpty()) {
            return new int[]{middleIndex, middleIndexOffset};
        }

        while (middleIndex < 0) {
            middleIndex += items.size();
        }

        while (middleIndex >= items.size()) {
            middleIndex -= items.size();
        }

        return new int[]{middleIndex, middleIndexOffset};

    }

    /**
     * Draws visibleCount + 1 rows, one itemHeight apart from stringY, starting two rows above
     * selectPosition. With wrap, indices wrap round the list; otherwise rows outside the list are
     * skipped. Rows lying more than initialOffset beyond the band are also skipped.
     */
    private void drawItems(Canvas canvas, float top, float bottom, float stringX, float stringY, Paint p) {
        final int itemCount = items.size();
        int drawIndex;

        canvas.save();
        canvas.clipRect(0, top, getWidth(), bottom);

        int i = 0;
        int temIndex;
        while (i < visibleCount + 1) {
            temIndex = selectPosition - 2 + i;

            if (wrapWheel && itemCount > 0) {
                drawIndex = (temIndex + itemCount) % itemCount;
            } else {
                drawIndex = temIndex;
            }

            if (drawIndex >= 0 && drawIndex < itemCount && stringY > top - initialOffset && stringY < bottom +
                    initialOffset) {
                String textDraw = items.get(drawIndex);
                if (isDate) {
                    // Items other than "today" drop their first five characters
                    int todayIndex = textDraw.indexOf(todayText);
                    if (-1 == todayIndex) {
                        textDraw = textDraw.substring(5);
                    }
                    canvas.drawText(ellipsizeText(textDraw, p) + numberText, stringX, stringY, p);
                } else {
                    canvas.drawText(ellipsizeText(textDraw, p) + numberText, stringX, stringY, p);
                }

            }

            i++;
            stringY += itemHeight;
        }

        canvas.restore();
    }

    /**
     * Fading edges cover half the visible rows, e.g. 100px rows and 5 visible rows give 250px.
     */
    private void refreshLayout() {
        setFadingEdgeLength(itemHeight * visibleCount / 2);
        invalidate();
    }

    /**
     * Size comes only from the measure spec and the minimum size, never from item text.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    private Paint defaultPaint;

    public void setIsDate(boolean isDate) {
        this.isDate = isDate;
    }

    /**
     * Cuts text wider than the view: breakText counts the characters that fit, three more are
     * dropped and "..." is added, e.g. 10 fitting characters keep 7.
     */
    private String ellipsizeText(String string, Paint paint) {
        if (string == null || string.length() <= 0) {
            return string;
        }
        float lineWidth = paint.measureText(string);
        float minTextWidth = getMeasuredWidth();
        if (lineWidth > minTextWidth) {
            int k = paint.breakText(string, 0, string.length(), true, minTextWidth, null);
            string = string.substring(0, Math.max(0, k - 3)) + "...";
        }
        return string;
    }

    /**
     * Both edges fade at a fixed strength of 0.9.
     */
    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0.9f;
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0.9f;
    }
}
