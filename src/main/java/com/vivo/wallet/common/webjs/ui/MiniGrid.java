/*
 * Arranges child views in a grid with a fixed number of columns, placing each child in a cell
 * taken from its index in row-major order. onMeasure measures every non-gone child and takes the
 * largest width and height as one item size for all of them. It then remeasures the children to
 * that size and writes pixel positions into each child's LayoutParams, which onLayout only reads.
 * After the first layout, adding or removing a child shifts the cells of the children after it,
 * either directly or through a ValueAnimator that moves the stored position a little each frame. A
 * lock flag in LayoutParams stops measurement from overwriting a position while it is being
 * animated.
 */
package com.vivo.wallet.common.webjs.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * Acts as its own hierarchy-change listener and as the long-click listener of every child, sending
 * long clicks to onItemLongClick.
 */
public class MiniGrid extends ViewGroup implements ViewGroup.OnHierarchyChangeListener, View.OnLongClickListener {

    private static final String TAG = "MiniGrid";

    private static final int CHILD_ADD = 0;
    private static final int CHILD_REMOVE = 1;

    private static final int DEFALT_COLUMN_NUM = 4;
    /**
     * Milliseconds of start delay per index of distance, so children further from the changed
     * index start moving later.
     */
    private static final int SWAP_CELL_ANIM_DELAY = 15;
    private int mColumnNum = DEFALT_COLUMN_NUM;
    /**
     * Added below every row when computing height; onMeasure overwrites it when square mode is on.
     */
    private int mVertivalSpace = 0;
    // 当只有一行的时候自动居中
    private boolean mAutoCenter = false;
    // 动画效果，最好和动画时长一起使用
    private boolean mAnimEnable = true;
    // 让方块大小和宽度一致
    private boolean mSquare = false;
    private int mItemWidth = 0;
    private int mItemHeight = 0;
    private int mCellWidth = 0;
    private int mCellHeight = 0;
    /**
     * Duration in milliseconds of each cell-to-cell move.
     */
    private int mSwapAnimDuration = 250;
    /**
     * Stays true until the first onLayout; while true, adjustChildCell and setupLp do nothing, so
     * children added earlier keep the cells from generateDefaultLayoutParams.
     */
    private boolean mFirstLayout = true;
    /**
     * Holds the running or pending animator for each child's LayoutParams, so a new move can
     * cancel the old one and a delayed start can check it is still current.
     */
    private HashMap<LayoutParams, Animator> mAnimReorders = new HashMap<LayoutParams, Animator>();
    private Rect mTmpRect = new Rect();

    public MiniGrid(Context context) {
        this(context, null);
    }

    public MiniGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFirstLayout = true;
        // With splitting off, one touch sequence goes to a single child.
        setMotionEventSplittingEnabled(false);
        // Makes onChildViewAdded and onChildViewRemoved run on every add and remove.
        setOnHierarchyChangeListener(this);
    }

    /**
     * Does not request layout or recompute existing cells; the index-to-cell math divides by this
     * value, so it must be positive.
     */
    public void setColumnNum(int columnNum) {
        mColumnNum = columnNum;
    }

    public int getColumnNum() {
        return mColumnNum;
    }

    public void setVerticalSpace(int verticalSpace) {
        mVertivalSpace = verticalSpace;
    }

    /**
     * One-way switch that makes onMeasure derive the vertical space so the row pitch equals the
     * cell width.
     */
    public void setSquareSize() {
        mSquare = true;
    }

    public void enableAnim(boolean enable) {
        mAnimEnable = enable;
    }

    public void enableAutoCenter(boolean autoCenter) {
        mAutoCenter = autoCenter;
    }

    public int getItemHeith() {
        return mItemHeight;
    }

    public int getItemWidth() {
        return mItemWidth;
    }

    public void setSwapAnimDuration(int duration) {
        mSwapAnimDuration = duration;
    }

    /**
     * True while an animator, not measurement, drives this child's position.
     */
    public boolean isChildLocked(View child) {
        return ((LayoutParams) (child.getLayoutParams())).mIsLocked;
    }

    /**
     * Row-major order: with 4 columns, index 6 maps to column 2, row 1.
     */
    public int getCellX(int index) {
        return index % mColumnNum;
    }

    public int getCellY(int index) {
        return index / mColumnNum;
    }

    protected int getCellWidth() {
        return mCellWidth;
    }

    protected int getCellHeight() {
        return mCellHeight;
    }

    /**
     * Walks children from last to first, so the one drawn on top wins where hit rects overlap; x
     * and y are in this view's coordinates, and non-visible children are skipped.
     */
    public View pointToPosition(int x, int y) {
        View v = null;
        Rect rect = mTmpRect;
        if (rect == null) {
            mTmpRect = new Rect();
            rect = mTmpRect;
        }

        for (int i = getChildCount() - 1; i >= 0; --i) {
            v = getChildAt(i);

            if (v.getVisibility() == View.VISIBLE) {
                v.getHitRect(rect);
                rect.set(rect.left, rect.top, rect.right, rect.bottom);
                if (rect.contains(x, y)) {
                    return v;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A column count of zero or less falls back to default ViewGroup measurement.
        if (mColumnNum <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int count = getChildCount();

        if (count <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        mItemWidth = mItemHeight = 0;

        // Number of rows, rounded up: 5 children in 4 columns gives (5 - 1) / 4 + 1 = 2; gone
        // children are counted too.
        int destCount = Math.max(0, (count - 1) / mColumnNum + 1);
        int cellCount = Math.min(count, mColumnNum);

        // With a single centered row the width is shared only among the actual children: 3
        // children in 300 px get 100 px cells instead of 75.
        boolean centered = mAutoCenter && destCount == 1;

        if (!centered) {
            cellCount = mColumnNum;
        }

        // One column's share of an exact width; otherwise it stays 0 and is used with UNSPECIFIED.
        int widthChildSpec = 0;

        if (widthMode == MeasureSpec.EXACTLY) {
            widthChildSpec = widthSize / mColumnNum;
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int childWidthMeasureSpec = 0;
                if (widthMode == MeasureSpec.EXACTLY) {
                    // FILL_PARENT children get exactly one column width, others at most that much.
                    if (lp.width == LayoutParams.FILL_PARENT) {
                        childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthChildSpec, MeasureSpec.EXACTLY),
                            0, lp.width);
                    } else {
                        childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthChildSpec, MeasureSpec.AT_MOST), 0,
                            lp.width);
                    }
                } else {
                    childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(widthChildSpec, MeasureSpec.UNSPECIFIED), 0,
                        lp.width);
                }

                int childHeightMeasureSpec = 0;
                // Heights are unconstrained so each child reports its natural height for the
                // maximum below.
                childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.height);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                int measuredWidth = child.getMeasuredWidth();
                int measuredHeight = child.getMeasuredHeight();

                if (measuredWidth > mItemWidth) {
                    mItemWidth = measuredWidth;
                }

                if (measuredHeight > mItemHeight) {
                    mItemHeight = measuredHeight;
                }
            }
        }

        // The second pass forces every visible child to the largest measured size, so all cells
        // hold items of equal size.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(mItemHeight,
                    MeasureSpec.EXACTLY));
            }
        }
        int wantedWidth = 0;
        int wantedHeight = 0;

        if (widthMode == MeasureSpec.EXACTLY) {
            wantedWidth = widthSize;
        } else {
            // Without an exact width, the grid is one item wide per column plus padding.
            wantedWidth = mItemWidth * mColumnNum + getPaddingLeft() + getPaddingRight();
        }

        // Example: width 400, no padding, 4 columns gives cells of 100; with items 80 wide, setup
        // leaves 10 px on each side.
        mCellWidth = (wantedWidth - getPaddingLeft() - getPaddingRight()) / cellCount;

        // Example: cell width 100 and item height 80 give a space of 20, so each row spans 100; a
        // taller item makes the space negative.
        if (mSquare) {
            // 当平方的时候乜有verticalspace,为了让横向和纵向一致，用item高度跟cell宽度之差
            mVertivalSpace = mCellWidth - mItemHeight;
        }

        // Each row takes one item height plus one vertical space.
        wantedHeight = destCount * mItemHeight + destCount * mVertivalSpace;

        // An exact height replaces the computed content height, and the row height below is
        // divided out of it.
        if (heightMode == MeasureSpec.EXACTLY) {
            wantedHeight = heightSize - getPaddingTop() - getPaddingBottom();
        }

        // Row pitch: 2 rows of 80 plus 20 give 200 / 2 = 100.
        mCellHeight = wantedHeight / destCount;

        wantedHeight += getPaddingTop() + getPaddingBottom();

        int countX = getPaddingLeft();
        int countY = getPaddingTop();

        if (count != 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child != null && child.getVisibility() != View.GONE) {
                    LayoutParams lp = (LayoutParams) child.getLayoutParams();
                    // Stores each child's pixel position for onLayout; setup leaves locked,
                    // animating children where they are.
                    lp.setup(countX, countY, mItemWidth, mItemHeight, mCellWidth, mCellHeight);
                }
            }
        }
        setMeasuredDimension(wantedWidth, wantedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Only places children at positions already computed in onMeasure or by an animator.
        int count = getChildCount();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int x = lp.mX;
            final int y = lp.mY;

            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
        // From here on, adds and removes shift or animate the other children.
        mFirstLayout = false;
    }

    @Override
    public void addView(View child, int index) {
        // Reuses the child's own params so the three-argument overload reassigns its cell.
        addView(child, index, child.getLayoutParams());
    }

    // index小于0时添加到末尾
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A negative index appends at the end.
        if (index < 0) {
            index = getChildCount();
        }

        // Params of another type, or marked invalid with setValid(false), are copied into a new
        // LayoutParams; in both branches the cell is recomputed from the insert index, so any
        // earlier cell is discarded.
        if (!checkLayoutParams(params)) {
            params = generateDefaultLayoutParams(params == null ? null : new LayoutParams(params), index);
        } else {
            params = generateDefaultLayoutParams((LayoutParams) params, index);
        }

        // The parent call fires onChildViewAdded, which reads the cell set just above.
        super.addView(child, index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp != null && (lp instanceof LayoutParams)) {
            LayoutParams layoutParam = (LayoutParams) lp;
            // The validity flag decides whether addView rebuilds the params.
            return layoutParam.mIsValid;
        }
        return false;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // The cell comes from the current child count, which is the position for appending.
        return generateDefaultLayoutParams(new LayoutParams(getContext(), attrs), getChildCount());
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return generateDefaultLayoutParams(p == null ? null : new LayoutParams(p), getChildCount());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return generateDefaultLayoutParams(null, getChildCount());
    }

    /**
     * Sets the cell from the index and marks the params valid; count here is the child count
     * before the new child is inserted.
     */
    private ViewGroup.LayoutParams generateDefaultLayoutParams(LayoutParams lp, int index) {
        int cellX = index % mColumnNum;
        int cellY = index / mColumnNum;

        if (lp == null) {
            lp = new LayoutParams(cellX, cellY);
        } else {
            lp.mCellX = cellX;
            lp.mCellY = cellY;
        }
        lp.mPositionChanged = true;
        lp.mIsValid = true;

        int count = getChildCount();
        int destCount = Math.max(0, (count - 1) / mColumnNum + 1);

        // Pulls the column back to the child count, keeps the computed column in mOldCellX and
        // logs it.
        if (lp.mCellX > count) {
            lp.mOldCellX = lp.mCellX;
            lp.mCellX = count;
            VLog.e(TAG, "MiniGrid --- generateDefaultLayoutParams, the mCellX should not bigger then child counts, mCellX is "
                + lp.mCellX + ", child count is " + count);
        }

        // An out-of-range row is only logged, not corrected.
        if (lp.mCellY > destCount) {
            VLog.e(TAG, "MiniGrid --- generateDefaultLayoutParams, the mCellY should not bigger then row counts, mCellY is "
                + lp.mCellY + ", row count is " + destCount);
        }

        return lp;
    }

    // 添加或删除子View后，移动其后的子View；自动居中时所有子View都重新定位
    private void adjustChildCell(View child, int index, int addOrRemove) {
        if (mFirstLayout) {
            return;
        }
        int count = getChildCount();

        VLog.d(TAG,
            "adjustChildCell : add or remove index " + index + ", child count is " + count + ", ADD or REMOVE is " + addOrRemove);

        for (int i = 0; i < count; i++) {
            View view = super.getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            boolean swap = false;
            int newIndex = -1;

            // Any other child gets its linear index from its stored cell and moves one step only
            // if it sits at or after the changed index.
            if (view != child) {
                int index2 = lp.mCellX + lp.mCellY * mColumnNum;
                newIndex = index2;

                if (index2 >= index) {
                    if (addOrRemove == CHILD_ADD) {
                        newIndex = index2 + 1;
                    } else if (addOrRemove == CHILD_REMOVE) {
                        newIndex = index2 - 1;
                    } else {
                        newIndex = -1;
                    }

                    if (newIndex != -1) {
                        lp.mOldCellX = lp.mCellX;
                        lp.mOldCellY = lp.mCellY;
                        lp.mPositionChanged = true;
                        swap = true;
                    }
                }
            } else {
                // The added or removed child targets its own index; the check below moves it only
                // when it is visible.
                newIndex = index;
            }

            if (newIndex != -1
                && (view != child || (view == child && view.getVisibility() == View.VISIBLE))) {
                // With auto-centering every child is moved, even to its current cell, so its
                // position is rebuilt from the current cell size.
                if (mAutoCenter) {
                    swap = true;
                }

                if (swap) {
                    if (mAnimEnable) {
                        // Example: removing index 2 moves the child at 5 to 4 with a delay of |2 -
                        // 4| * 15 = 30 ms.
                        animChildToCell(view,newIndex % mColumnNum, newIndex / mColumnNum, Math.abs(index - newIndex) * SWAP_CELL_ANIM_DELAY);
                    } else {
                        // Without animation only the cell changes; the new position is applied at
                        // the next measure.
                        lp.mCellX = newIndex % mColumnNum;
                        lp.mCellY = newIndex / mColumnNum;
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the first layout, because item and cell sizes are only known after
     * measuring.
     */
    public void setupLp(LayoutParams lp) {
        if (mFirstLayout) {
            return;
        }
        lp.setup(getPaddingLeft(), getPaddingTop(), mItemWidth, mItemHeight, mCellWidth, mCellHeight);
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        // Haptic feedback is turned off and long clicks are routed through this grid.
        child.setHapticFeedbackEnabled(false);
        child.setOnLongClickListener(this);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // Linear index from the cell that addView assigned.
        final int index = lp.mCellX + mColumnNum * lp.mCellY;
        adjustChildCell(child, index, CHILD_ADD);
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
        final LayoutParams lp = (LayoutParams) child.getLayoutParams();
        final int index = lp.mCellX + mColumnNum * lp.mCellY;
        adjustChildCell(child, index, CHILD_REMOVE);
    }

    @Override
    public boolean onLongClick(View view) {
        // Returns whatever onItemLongClick decides about consuming the event.
        return onItemLongClick(view);
    }

    protected void animChildToCell(View child, int cellX, int cellY) {
        animChildToCell(child, cellX, cellY, 0);
    }

    /**
     * Ignored for views that are not children; a pending or running move for the same child is
     * cancelled first, and its end callback then sees the cancel and leaves the lock in place.
     */
    protected void animChildToCell(final View child, int cellX, int cellY, int delay) {
        if (child == null || indexOfChild(child) == -1) {
            return;
        }

        final LayoutParams lp = (LayoutParams) child.getLayoutParams();

        VLog.d(TAG,
            "animChildToCell, index is " + (lp.mCellX + mColumnNum * lp.mCellY) + ", cell is (" + lp.mCellX + ", " + lp.mCellY
                + "), toCell is (" + cellX + ", " + cellY + ")");

        if (mAnimReorders.containsKey(lp)) {
            Animator old = mAnimReorders.get(lp);
            old.cancel();
            mAnimReorders.remove(lp);
        }

        // Keeps the current position so the move starts where the child is drawn now.
        final int oldX = lp.mX;
        final int oldY = lp.mY;

        lp.mCellX = cellX;
        lp.mCellY = cellY;
        // Unlocks briefly so setupLp computes the target position, then locks again so later
        // measure passes do not overwrite the animated values.
        lp.mIsLocked = false;
        setupLp(lp);
        lp.mIsLocked = true;

        final int newX = lp.mX;
        final int newY = lp.mY;

        // Puts back the old position; only the animator moves it toward the target from here.
        lp.mX = oldX;
        lp.mY = oldY;

        final ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
        mAnimReorders.put(lp, va);

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Linear blend: from 0 to 100 at value 0.25 gives 25.
                lp.mX = (int) ((1 - value) * oldX + value * newX);
                lp.mY = (int) ((1 - value) * oldY + value * newY);
                child.requestLayout();
            }
        });

        va.addListener(new AnimatorListenerAdapter() {
            boolean cancelled = false;

            public void onAnimationEnd(Animator animation) {
                // Only a move that finishes normally unlocks the child, so the next measure fixes
                // its final position; a cancelled one leaves the newer animator in charge.
                if (!cancelled) {
                    lp.mIsLocked = false;
                    child.requestLayout();
                }

                // Removes the entry only if it still points to this animator, so a newer move for
                // the same child stays tracked.
                if (mAnimReorders.get(lp) == animation) {
                    mAnimReorders.remove(lp);
                }
            }

            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }
        });
        va.setDuration(mSwapAnimDuration);
        if (delay > 0) {
            // The delayed start runs only if no newer move has replaced this animator in the
            // meantime.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAnimReorders.get(lp) == va) {
                        va.start();
                    }
                }
            }, delay);
        } else {
            va.start();
        }
    }

    /**
     * Hook for subclasses; returning false leaves the long click unconsumed.
     */
    protected boolean onItemLongClick(final View view) {
        return false;
    }

    /**
     * Per-child grid state: cell, pixel position, previous cell and flags that control whether
     * measurement may overwrite the position.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        @ViewDebug.ExportedProperty
        public int mX;
        @ViewDebug.ExportedProperty
        public int mY;

        /**
         * Column and row of the child's cell.
         */
        @ViewDebug.ExportedProperty
        public int mCellX;
        @ViewDebug.ExportedProperty
        public int mCellY;

        /**
         * Cell before the last shift or clamp; the first unlocked setup sets it to the current
         * cell.
         */
        public int mOldCellX;
        public int mOldCellY;

        /**
         * While true, setup keeps mX and mY unchanged.
         */
        public boolean mIsLocked = false;
        public boolean mPositionChanged = false;
        /**
         * When false, checkLayoutParams rejects these params and addView rebuilds them.
         */
        public boolean mIsValid = true;
        private boolean mIsFirstLayout = true;

        /**
         * Fills both directions by default, so measurement gives such a child a full column width.
         */
        public LayoutParams(int cellX, int cellY) {
            super(FILL_PARENT, FILL_PARENT);
            mCellX = cellX;
            mCellY = cellY;
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        /**
         * Copies size and cell only; position and flags start from their defaults.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            mCellX = source.mCellX;
            mCellY = source.mCellY;
        }

        // 用cell的宽高是为了让空隙平均分布
        public void setup(int phoneLayoutPaddingLeft, int phoneLayoutPaddingTop, int childWidth, int childHeight, int cellWidth,
            int cellHeight) {
            mIsValid = true;
            if (!mIsLocked) {
                // Centers the item in its cell: padding 0, column 1, cell width 100 and item width
                // 80 give 0 + 100 + 10 = 110.
                mX = phoneLayoutPaddingLeft + mCellX * cellWidth + (cellWidth - childWidth) / 2;
                mY = phoneLayoutPaddingTop + mCellY * cellHeight + (cellHeight - childHeight) / 2;

                if (mIsFirstLayout) {
                    mIsFirstLayout = false;
                    mOldCellX = mCellX;
                    mOldCellY = mCellY;
                }
            }
        }

        /**
         * Debug text with the cell, previous cell, position and flags.
         */
        public String toString() {
            return "cell(" + mCellX + ", " + mCellY + "), oldCell(" + mOldCellX + ", " + mOldCellY + "), postion(" + mX + ", "
                + mY + "), mPositionChanged : " + mPositionChanged + ", mIsLocked : " + mIsLocked + ", this = " + super.toString();
        }

        /**
         * Sets the position directly; the next unlocked setup overwrites it.
         */
        public void setX(int x) {
            mX = x;
        }

        public int getX() {
            return mX;
        }

        public void setY(int y) {
            mY = y;
        }

        public int getY() {
            return mY;
        }

        /**
         * Passing false makes the next addView with these params rebuild them.
         */
        public void setValid(boolean isValid) {
            mIsValid = isValid;
        }
    }
}
