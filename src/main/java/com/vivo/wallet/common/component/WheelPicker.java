/*
 * Implements a vertical wheel picker view that draws a list of strings as rows, scrolls them by
 * touch and settles on one item. The scroll position is a single integer offset, and item i is at
 * rest when that offset equals mInitialScrollOffset minus i times mItemHeight. Touch moves change
 * the offset directly. On release, fling or ensureScrollWheelAdjusted starts a Scroller aimed at a
 * row boundary, and computeScroll copies the animated value back each frame. onDraw turns the
 * offset into the selected index and a starting baseline through computeSelectedPosition, then
 * paints five horizontal bands with different paints. Callers fill the list with setRange and may
 * pick a row before the user scrolls; OnChangedListener hears about each fling that targets a
 * different item.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.vivo.ic.VLog;
import com.vivo.wallet.common.R;

import java.util.ArrayList;

public class WheelPicker extends View {
    private static final String TAG = "WheelPicker";

    /**
     * Returned as both the top and the bottom fading-edge strength, so the fade does not vary with
     * the scroll position.
     */
    private static final float TOP_AND_BOTTOM_FADING_EDGE_STRENGTH = 0.89999998f;
    private float mPaddingLeft = 0.0f;
    private float mPaddingRight = 0.0f;
    /**
     * Gap in raw pixels between the selected row's text and the setSelectPickText suffix; it is
     * not scaled by density.
     */
    private float mSelectPickTextPaddingLeft = 20.0f;
    /**
     * Pixels per dp. The text-size setters multiply their argument by this value, so they take dp,
     * while setItemHeight and the padding setters take raw pixels.
     */
    private final float mDensity = getResources().getDisplayMetrics().density;
    private float mSelectedItemTextSize;
    private float mSelectedPickTextSize;
    private float mScrollItemTextSize;
    private int mScrollItemTextColor;
    private int mSelectedItemTextColor;
    private float mTopItemTextSize;
    private int mTopItemTextColor;
    private float mPickerTextSize;
    private int mPickerTextColor;
    private int mInitialScrollOffset;
    /**
     * Grows when the finger drags down, which moves toward lower indices. During a drag it can go
     * past either end of the list.
     */
    private int mCurrentScrollOffset;
    /**
     * When true, indices are reduced modulo the list size in computeSelectedPosition and
     * drawContent, so the first item follows the last.
     */
    private boolean mWrapWheel;
    /**
     * Gates computeScroll. fling sets it; onScrollStateChange(0) and stopFling clear it.
     */
    private boolean mIsFling;
    private OnChangedListener mListener;
    private ArrayList<String> mSelectList;
    private int mItemHeight;
    /**
     * Visible row count. It sets the AT_MOST measured height and the fading-edge length, and
     * drawContent draws mItemCount + 1 rows per band.
     */
    private int mItemCount;
    private Paint mSelectedItemPaint;
    private Paint mTopItemPaint;
    private Paint mScrollItemPaint;
    private Paint mPickerPaint;
    private Paint mSelectedPickTextPaint;
    private String mPickTextStr;
    private String mSelectPickTextStr;
    /**
     * Stays null until resetPosition, setScrollItemPositionByRange or fling assigns it.
     */
    private String mSelectItemText;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY = 0.0f;
    private float mLastDownY = 0.0f;
    /**
     * 0 is idle, 1 is dragging past the touch slop and 2 is released; these match the
     * OnScrollListener constants.
     */
    private int mScrollState = 0;
    private int mTouchSlop;
    private int mMinimumFlingVelocity;
    private int mMaximumFlingVelocity;
    /**
     * Recomputed in every onDraw from mCurrentScrollOffset, so it reflects the last drawn frame.
     */
    private int mSelectPosition;

    public int getSelectPosition() {
        return this.mSelectPosition;
    }

    public String getSelectItemText() {
        return this.mSelectItemText;
    }

    /**
     * itemHeight is in raw pixels, while both text sizes are dp scaled by mDensity. The fading
     * edge is recomputed because it depends on the item height.
     */
    public void setScrollPickerParams(int itemHeight, float scrollTextSize, float pickerTextSize, int scrollTextColor, int pickerTextColor) {
        this.mItemHeight = itemHeight;
        this.mScrollItemTextSize = mDensity * scrollTextSize;
        this.mScrollItemPaint.setTextSize(this.mScrollItemTextSize);
        this.mPickerTextSize = mDensity * pickerTextSize;
        this.mPickerPaint.setTextSize(this.mPickerTextSize);
        this.mScrollItemTextColor = scrollTextColor;
        this.mScrollItemPaint.setColor(this.mScrollItemTextColor);
        this.mPickerTextColor = pickerTextColor;
        this.mPickerPaint.setColor(this.mPickerTextColor);
        setScrollInfo();
    }

    public void setPaddingLeft(float paddingLeft) {
        this.mPaddingLeft = paddingLeft;
    }

    public void setPaddingRight(float paddingRight) {
        this.mPaddingRight = paddingRight;
    }

    public void setSelectPickTextPaddingLeft(float selectPickTextPaddingLeft) {
        this.mSelectPickTextPaddingLeft = selectPickTextPaddingLeft;
    }

    /**
     * mCurrentScrollOffset is not recomputed here, so set the height before choosing a position,
     * or the same offset maps to a different row.
     */
    public void setItemHeight(int itemHeight) {
        this.mItemHeight = itemHeight;
        setScrollInfo();
    }

    public void setScrollItemTextSize(float scrollItemTextSize) {
        this.mScrollItemTextSize = mDensity * scrollItemTextSize;
        this.mScrollItemPaint.setTextSize(this.mScrollItemTextSize);
        setScrollInfo();
    }

    public void setSelectedItemTextSize(float selectedItemTextSize) {
        this.mSelectedItemTextSize = mDensity * selectedItemTextSize;
        this.mSelectedItemPaint.setTextSize(this.mSelectedItemTextSize);
        setScrollInfo();
    }

    /**
     * The fading edge does not depend on this size, so setScrollInfo is not called.
     */
    public void setSelectedPickerTextSize(float selectedPickTextSize) {
        this.mSelectedPickTextSize = mDensity * selectedPickTextSize;
        this.mSelectedPickTextPaint.setTextSize(this.mSelectedPickTextSize);
    }

    public void setPickerTextSize(float pickerTextSize) {
        this.mPickerTextSize = mDensity * pickerTextSize;
        this.mPickerPaint.setTextSize(this.mPickerTextSize);
        setScrollInfo();
    }

    /**
     * A non-empty value is appended to every row's text in drawContent, and the four row paints
     * are set to centre alignment.
     */
    public void setPickText(String pickText) {
        this.mPickTextStr = pickText;
        if (this.mPickTextStr != null && !"".equals(this.mPickTextStr)) {
            this.mTopItemPaint.setTextAlign(Paint.Align.CENTER);
            this.mScrollItemPaint.setTextAlign(Paint.Align.CENTER);
            this.mPickerPaint.setTextAlign(Paint.Align.CENTER);
            this.mSelectedItemPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * A non-empty value is drawn beside the selected row, and its paint switches from the
     * constructor's LEFT alignment to CENTER.
     */
    public void setSelectPickText(String selectPickText) {
        this.mSelectPickTextStr = selectPickText;
        if (!TextUtils.isEmpty(this.mSelectPickTextStr)) {
            this.mSelectedPickTextPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    public void setScrollItemTextColor(int scrollItemTextColor) {
        this.mScrollItemTextColor = scrollItemTextColor;
        this.mScrollItemPaint.setColor(this.mScrollItemTextColor);
    }

    public void setPickerTextColor(int pickerTextColor) {
        this.mPickerTextColor = pickerTextColor;
        this.mPickerPaint.setColor(this.mPickerTextColor);
    }

    public void setSelectedItemTextColor(int selectedItemTextColor) {
        this.mSelectedItemTextColor = selectedItemTextColor;
        this.mSelectedItemPaint.setColor(this.mSelectedItemTextColor);
    }

    /**
     * Also resets the current offset, so any earlier selection returns to item 0.
     */
    public void setInitialOffset(int initialScrollOffset) {
        this.mInitialScrollOffset = initialScrollOffset;
        this.mCurrentScrollOffset = this.mInitialScrollOffset;
    }

    public void setDisableRang(int start, int end) {
    }

    public void setWrapWheel(boolean wrapAvailable) {
        this.mWrapWheel = wrapAvailable;
    }

    /**
     * Adds one string per integer from start to end inclusive, and none when end < start. Wrapping
     * is turned off when there are fewer items than rows but never turned back on here, so a later
     * setWrapWheel(true) overrides that check. The offset and mSelectItemText are left unchanged,
     * and unlike the ArrayList overload this does not invalidate.
     */
    public void setRange(int start, int end, int itemCount) {
        this.mSelectList.clear();

        for (int i = start; i <= end; ++i) {
            this.mSelectList.add(String.valueOf(i));
        }

        this.mItemCount = itemCount;
        if (this.mSelectList.size() < this.mItemCount) {
            this.mWrapWheel = false;
        }

        this.setScrollInfo();
    }

    /**
     * A null array returns early and leaves the list and mItemCount as they were.
     */
    public void setRange(String[] array, int itemCount) {
        if (array == null) {
            return;
        }
        this.mSelectList.clear();

        for (int i = 0; i < array.length; ++i) {
            this.mSelectList.add(array[i]);
        }

        this.mItemCount = itemCount;
        if (this.mSelectList.size() < this.mItemCount) {
            this.mWrapWheel = false;
        }

        this.setScrollInfo();
    }

    public void setRange(ArrayList<String> list, int itemCount) {
        if (list == null) {
            return;
        }
        this.mSelectList.clear();
        // Copies the elements, so later additions or removals on the caller's list do not reach
        // the wheel.
        this.mSelectList.addAll(list);

        this.mItemCount = itemCount;
        if (this.mSelectList.size() < this.mItemCount) {
            this.mWrapWheel = false;
        }

        this.setScrollInfo();
        this.invalidate();
    }

    public void setListItemTextRightPadding(int paddingRig) {
    }

    public void setPickerTextLeftPadding(int paddingLeft) {
    }

    public void setScrollItemBackground(int background) {
    }

    public void setShaderColor(int shaderColor) {
    }

    /**
     * Appended after each row's text and before the setPickText string.
     */
    public void setNumberText(String NumText) {
        this.mNumberText = NumText;
    }

    private String mNumberText = "";

    /**
     * Each item is parsed as an int, so a non-numeric item met before the match throws
     * NumberFormatException. On a match the offset is set so that row rests selected: index 3 with
     * 43 px rows and a 32 px initial offset gives 32 - 129 = -97. No match leaves everything as it
     * was, and the listener is never called here.
     */
    public void setScrollItemPositionByRange(int position) {
        for (int i = 0; i < this.mSelectList.size(); ++i) {
            if (position == Integer.parseInt(this.mSelectList.get(i))) {
                this.mSelectPosition = i;
                this.mSelectItemText = this.mSelectList.get(i);
                this.mCurrentScrollOffset = this.mInitialScrollOffset - i * this.mItemHeight;
                this.invalidate();
                return;
            }
        }
    }

    /**
     * str.equals throws on a null str once the list has at least one item.
     */
    public void setScrollItemPositionByRange(String str) {
        for (int i = 0; i < this.mSelectList.size(); ++i) {
            if (str.equals(this.mSelectList.get(i))) {
                this.mSelectPosition = i;
                this.mSelectItemText = this.mSelectList.get(i);
                this.mCurrentScrollOffset = this.mInitialScrollOffset - i * this.mItemHeight;
                this.invalidate();
                return;
            }
        }
    }

    /**
     * Returns to item 0, with "" as the selected text when the list is empty.
     */
    public void resetPosition() {
        this.mSelectPosition = 0;
        if (!this.mSelectList.isEmpty()) {
            this.mSelectItemText = this.mSelectList.get(0);
        } else {
            this.mSelectItemText = "";
        }
        this.mCurrentScrollOffset = this.mInitialScrollOffset;
        invalidate();
    }

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mSelectList = new ArrayList<>();
        mPickerTextColor = Color.BLACK;

        // Only the top colour is applied to a paint. The scroll and selected paints take their
        // colours from resources.
        mTopItemTextColor = Color.rgb(200, 200, 200);
        mScrollItemTextColor = Color.rgb(170, 170, 170);
        mSelectedItemTextColor = Color.rgb(119, 119, 119);

        int pickerColor = getResources().getColor(R.color.common_wheel_picker_color);
        int scrollItemColor = getResources().getColor(R.color.common_wheel_picker_scroll_item_color);
        int selectedItemColor = getResources().getColor(R.color.common_wheel_picker_selected_item_color);

        mItemCount = 5;

        mWrapWheel = false;

        int topitemtextsize = getResources().getDimensionPixelSize(R.dimen.common_dimen_sp_10);
        int scrollitemtextsize = getResources().getDimensionPixelSize(R.dimen.common_dimen_sp_13);
        int selecteditemtextsize = getResources().getDimensionPixelSize(R.dimen.common_dimen_sp_16);
        int selectedPickTextSize = getResources().getDimensionPixelSize(R.dimen.common_dimen_sp_13);

        // Default row height is 43 dp, so the default AT_MOST height for five rows is 215 dp.
        mItemHeight = (int) (43.0f * mDensity);

        mPickerTextSize = 17.0f * mDensity;
        mPickerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPickerPaint.setColor(pickerColor);
        mPickerPaint.setTextSize(mPickerTextSize);
        mPickerPaint.setTextAlign(Paint.Align.CENTER);

        mTopItemTextSize = topitemtextsize;
        mTopItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopItemPaint.setColor(mTopItemTextColor);
        mTopItemPaint.setTextSize(mTopItemTextSize);
        mTopItemPaint.setTextAlign(Paint.Align.CENTER);

        mScrollItemTextSize = scrollitemtextsize;
        mScrollItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScrollItemPaint.setColor(scrollItemColor);
        mScrollItemPaint.setTextSize(mScrollItemTextSize);
        mScrollItemPaint.setTextAlign(Paint.Align.CENTER);

        mSelectedItemTextSize = selecteditemtextsize;
        mSelectedItemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedItemPaint.setColor(selectedItemColor);
        mSelectedItemPaint.setTextSize(mSelectedItemTextSize);
        mSelectedItemPaint.setTextAlign(Paint.Align.CENTER);

        mSelectedPickTextSize = selectedPickTextSize;
        mSelectedPickTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPickTextPaint.setColor(selectedItemColor);
        mSelectedPickTextPaint.setTextSize(mSelectedPickTextSize);
        // Stays left-aligned until setSelectPickText supplies a non-empty string.
        mSelectedPickTextPaint.setTextAlign(Paint.Align.LEFT);

        // An interpolator factor of 3 makes the animation slow down sharply toward its end.
        mScroller = new Scroller(context, new DecelerateInterpolator(3.0f));
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();


        setScrollInfo();

        // 32 dp puts the selected row's resting baseline at 32 + 2 × 43 = 118 dp, inside the 86 to
        // 129 dp centre band of the default 215 dp height.
        setInitialOffset((int) (mDensity * 32.0f));
    }

    public void setOnSelectChangedListener(OnChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * Starts the scroll animation toward a row boundary and reports the target item at once,
     * before the animation ends. The velocity is divided by 5 to get a distance in pixels.
     */
    private void fling(int velocity) {
        this.mIsFling = true;
        velocity /= 5;

        int destPosition;
        // The target offset minus the initial offset is rounded toward zero to a multiple of
        // mItemHeight. For example, with 43 px rows, a 32 px initial offset, the current offset at
        // 32 and a velocity of -1000: the velocity becomes -200 and (-200) % 43 = -28, so the
        // distance is -172 and the target -140 selects index 4.
        int destDistanceOffset = velocity - (velocity + this.mCurrentScrollOffset - this.mInitialScrollOffset) % this.mItemHeight;

        int[] positionOffset = this.computeSelectedPosition(this.mCurrentScrollOffset + destDistanceOffset);
        destPosition = positionOffset[0];

        VLog.d(TAG, "fling destination Position is :" + destPosition + ", wrapWheel : " + this.mWrapWheel);
        // Without wrapping, a target before the first item or past the last is pulled back to that
        // end item's resting offset.
        if (!this.mWrapWheel) {
            if (destPosition <= 0) {
                destPosition = 0;
                destDistanceOffset = this.mInitialScrollOffset - this.mCurrentScrollOffset;
            } else if (destPosition >= this.mSelectList.size() - 1) {
                destPosition = this.mSelectList.size() - 1;
                destDistanceOffset = this.mInitialScrollOffset - (this.mSelectList.size() - 1) * this.mItemHeight - this.mCurrentScrollOffset;
            }
        }

        // Duration is 100 ms per row travelled, with a floor of 1000 ms; the -172 px example gives
        // 400, so it runs 1000 ms.
        this.mScroller.startScroll(0, this.mCurrentScrollOffset, 0, destDistanceOffset, Math.max(1000, Math.abs(destDistanceOffset) * 100 / this.mItemHeight));
        this.invalidate();
        // The listener fires only when the target text differs. The else branch is reached only
        // when the list is empty, since both the clamp and the wrap keep the index within a
        // non-empty list.
        if (destPosition >= 0 && destPosition < this.mSelectList.size()) {
            String destText = this.mSelectList.get(destPosition);
            if (this.mListener != null && (!destText.equals(this.mSelectItemText))) {
                VLog.d(TAG, "onTimeChanged, desPos:" + destPosition + ", old:" + mSelectItemText + ", new:" + destText);
                mListener.onChanged(mSelectItemText, destText);
                mSelectItemText = destText;
            }
        } else if (this.mListener != null) {
            VLog.d(TAG, "onTimeChanged, desPos:" + destPosition + ", old:" + mSelectItemText + ", new:" + "");
            mListener.onChanged(mSelectItemText, "");
            mSelectItemText = "";
        }
    }

    /**
     * Snaps a slow release to a row boundary. With 43 px rows, a 32 px initial offset and the
     * current offset at -20, dis is -9, fling divides it to -1, and the computed distance of +9
     * settles on -11, the rest offset of index 1.
     */
    private void ensureScrollWheelAdjusted() {
        int dis = (this.mCurrentScrollOffset - this.mInitialScrollOffset) % this.mItemHeight;
        if (dis != 0) {
            this.fling(dis);
        }
    }

    /**
     * A repeated state is ignored. Only entering idle clears mIsFling, which stops computeScroll
     * from applying the scroller.
     */
    private void onScrollStateChange(int scrollState) {
        if (this.mScrollState == scrollState) {
            return;
        }

        this.mScrollState = scrollState;
        if (this.mScrollState == 0) {
            this.mIsFling = false;
        }
    }

    /**
     * The Scroller is not aborted, so the offset stays where the last frame left it, possibly
     * between rows.
     */
    public void stopFling() {
        this.mIsFling = false;
        invalidate();
    }

    /**
     * Called by View during drawing. While a fling is active, each call copies the scroller's
     * current Y into the offset and invalidates, which keeps frames coming until the scroller
     * finishes and the state goes idle.
     */
    public void computeScroll() {
        if (!this.mIsFling) {
            return;
        }
        if (this.mScroller.computeScrollOffset()) {
            this.mCurrentScrollOffset = this.mScroller.getCurrY();
            this.invalidate();
        } else {
            this.onScrollStateChange(0);
        }
    }

    /**
     * A disabled view returns false; otherwise every event is consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }

        if (this.mVelocityTracker == null) {
            this.mVelocityTracker = VelocityTracker.obtain();
        }

        this.mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                this.mLastDownY = event.getY();
                this.mLastY = this.mLastDownY;
                // Pressing during an animation stops it and returns to idle, so the wheel stays
                // where the finger caught it.
                if (!this.mScroller.isFinished()) {
                    this.mScroller.abortAnimation();
                    this.onScrollStateChange(0);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // The first move past the slop only changes the state. The offset follows the
                // finger from later moves, because mLastY is updated on every move.
                if (this.mScrollState != 1) {
                    if ((int) Math.abs(y - this.mLastDownY) > this.mTouchSlop) {
                        this.onScrollStateChange(1);
                    }
                } else {
                    // The cast drops the fractional part of each per-event delta.
                    int dis = (int) (y - this.mLastY);
                    this.mCurrentScrollOffset += dis;
                    this.invalidate();
                }
                this.mLastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture is finished like a release, so it still flings or snaps.
            case MotionEvent.ACTION_UP: {
                VelocityTracker velocityTracker = this.mVelocityTracker;
                // Velocity is measured in pixels per second and capped at the system maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, this.mMaximumFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > this.mMinimumFlingVelocity) {
                    this.fling(velocity);
                } else {
                    this.ensureScrollWheelAdjusted();
                }
                this.onScrollStateChange(2);
                // Recycled after each gesture; onTouchEvent obtains a new tracker on the next
                // event.
                this.mVelocityTracker.recycle();
                this.mVelocityTracker = null;
                break;
            }
        }

        return true;
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Horizontal centre for the centred text. getWidth() / 2 uses integer division before the
        // paddings shift it.
        float x = this.getWidth() / 2 + mPaddingLeft - mPaddingRight;
        int[] positionOffset = this.computeSelectedPosition(this.mCurrentScrollOffset);
        this.mSelectPosition = positionOffset[0];
        int startPositionY = positionOffset[1];

        // region draw picker line
        mPickerPaint.setStrokeWidth(1);
        // This line sits 5 dp above the bottom of the centre band; the next line marks its top
        // edge.
        canvas.drawLine(0, (getHeight() + mItemHeight) / 2 - 5 * mDensity, getWidth(), (getHeight() + mItemHeight) / 2 - 5 * mDensity, mPickerPaint);
        canvas.drawLine(0, (getHeight() - mItemHeight) / 2, getWidth(), (getHeight() - mItemHeight) / 2, mPickerPaint);
        //endregion

        // region draw text
        this.drawContent(canvas, (float) (0 - this.mInitialScrollOffset), (float) ((this.getHeight() - this.mItemHeight * 3) / 2), x, (float) startPositionY, this.mTopItemPaint, false);
        // Together with the call above and the three below, this splits the height into bands: the
        // outer rows use mTopItemPaint, the neighbours of the centre use mScrollItemPaint, and the
        // centre row uses mSelectedItemPaint. Each call walks the same rows from startPositionY,
        // and a row is drawn only by the band its baseline falls in.
        this.drawContent(canvas, (float) ((this.getHeight() - this.mItemHeight * 3) / 2), (float) ((this.getHeight() - this.mItemHeight) / 2), x, (float) startPositionY, this.mScrollItemPaint, false);
        this.drawContent(canvas, (float) ((this.getHeight() - this.mItemHeight) / 2), (float) ((this.getHeight() + this.mItemHeight) / 2), x, (float) startPositionY, this.mSelectedItemPaint, true);
        this.drawContent(canvas, (float) ((this.getHeight() + this.mItemHeight) / 2), (float) ((this.getHeight() + this.mItemHeight * 3) / 2), x, (float) startPositionY, this.mScrollItemPaint, false);

        Paint topItemPaint = this.mTopItemPaint;
        // The band extends mInitialScrollOffset below the view, as the first band extends above
        // it, so rows cut by an edge are still drawn.
        this.drawContent(canvas, (float) ((this.getHeight() + this.mItemHeight * 3) / 2), (float) (this.getHeight() + this.mInitialScrollOffset), x, (float) startPositionY, topItemPaint, false);
        //endregion
    }

    /**
     * Returns {index whose baseline is startPositionY, startPositionY}; that index is the selected
     * row, and it sits two rows above where it is drawn. With 43 px rows and a 32 px initial
     * offset, per = -54 gives 54 / 43 = 1, then remainder -11 steps once to index 2 at baseline
     * 32, while per = 10 gives index 0 at baseline 10.
     */
    private int[] computeSelectedPosition(int per) {
        int position = -per / this.mItemHeight;

        int startPositionY;
        int perMod = per % this.mItemHeight;
        // Raises the remainder until it passes mInitialScrollOffset - mItemHeight, so the baseline
        // ends in (initial - height, initial] and the index grows by one per step.
        for (startPositionY = perMod; startPositionY <= this.mInitialScrollOffset - this.mItemHeight; startPositionY += this.mItemHeight) {
            ++position;
        }

        // Without wrapping, or with an empty list, the raw index is returned and can be negative
        // or past the end.
        if (!this.mWrapWheel || this.mSelectList.isEmpty()) {
            return new int[]{position, startPositionY};
        } else {
            // These loops reduce the index into 0 to size - 1 by adding or subtracting the list
            // size.
            while (position < 0) {
                position = position + this.mSelectList.size();
            }

            while (true) {
                while (true) {
                    while (position >= this.mSelectList.size()) {
                        if (position < this.mSelectList.size()) {
                            return new int[]{position, startPositionY};
                        }

                        position -= this.mSelectList.size();
                        if (position == 0 && this.mSelectList.size() == 0) {
                            return new int[]{position, startPositionY};
                        }
                    }

                    return new int[]{position, startPositionY};
                }
            }
        }
    }

    /**
     * Draws mItemCount + 1 rows, starting two rows above mSelectPosition at baseline y, but paints
     * only the rows whose baseline lies within [startY, endY]. An empty list draws nothing.
     */
    private void drawContent(Canvas canvas, float startY, float endY, float x, float y, Paint paint, boolean isBigger) {
        int size = this.mSelectList.size();
        if (size <= 0) {
            return;
        }
        canvas.save();
        for (int i = 0; i < this.mItemCount + 1; ++i) {
            int position = i + this.mSelectPosition - 2;
            if (this.mWrapWheel) {
                // mSelectPosition is already in range when wrapping, so the index is at least -2
                // and adding size once makes it non-negative before the modulo.
                position = (position + size) % size;
            }

            // Out-of-range indices are skipped without wrapping, leaving blank rows past the list
            // ends.
            if (position >= 0 && position < size && y >= startY && y <= endY) {
                String content = this.mSelectList.get(position) + mNumberText + (this.mPickTextStr == null ? "" : this.mPickTextStr);
                if (isBigger) {
                    canvas.drawText(content, x, y, paint);
                    if (!TextUtils.isEmpty(this.mSelectPickTextStr)) {
                        // The suffix is centred at half the row text's width, as measured with
                        // mSelectedPickTextPaint, plus the padding to the right of x. Its baseline
                        // is fixed at the resting selected row, mInitialScrollOffset + 2 ×
                        // mItemHeight, so it does not move while scrolling.
                        canvas.drawText(this.mSelectPickTextStr, x + getTextWidth(content) / 2.0f + mSelectPickTextPaddingLeft, mInitialScrollOffset + mItemHeight * 2, this.mSelectedPickTextPaint);
                    }
                } else {
                    if (!TextUtils.isEmpty(content)) {
                        canvas.drawText(content, x, y, paint);
                    }
                }
            }
            // Advanced for skipped rows too, so every row keeps its slot.
            y += (float) this.mItemHeight;
        }
        canvas.restore();
    }

    private float getTextWidth(String str) {
        return this.mSelectedPickTextPaint.measureText(str);
    }

    /**
     * Half the AT_MOST height: 43 px rows × 5 / 2 = 107 px. View applies this length when vertical
     * fading edges are enabled.
     */
    private void setScrollInfo() {
        this.setFadingEdgeLength(this.mItemHeight * this.mItemCount / 2);
    }

    /**
     * Width becomes 100 dp and height mItemHeight × mItemCount, each only when its mode is
     * AT_MOST; EXACTLY and UNSPECIFIED keep the sizes set by super.onMeasure.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension((int) (mDensity * 100.0F), this.mItemHeight * this.mItemCount);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension((int) (mDensity * 100.0F), heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            this.setMeasuredDimension(widthSize, this.mItemHeight * this.mItemCount);
        }

    }

    protected float getBottomFadingEdgeStrength() {
        return TOP_AND_BOTTOM_FADING_EDGE_STRENGTH;
    }

    protected float getTopFadingEdgeStrength() {
        return TOP_AND_BOTTOM_FADING_EDGE_STRENGTH;
    }

    /**
     * Its constants match the values this view stores in mScrollState.
     */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChange(WheelPicker wheelPicker, int scrollState);
    }

    /**
     * Receives the previous and the new text when a fling targets a different item, before the
     * animation ends.
     */
    public interface OnChangedListener {
        void onChanged(String oldItemText, String currentItemText);
    }
}
