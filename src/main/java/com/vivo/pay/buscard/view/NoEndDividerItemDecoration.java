/*
 * Draws the theme's list divider under each item of a vertical list, or to the right of each item
 * of a horizontal one, and leaves it out after the adapter's last item. getItemOffsets reserves
 * the divider's intrinsic height or width at the end of every item but the last, and onDraw paints
 * the divider inside that reserved strip. Both rely on isLast, so the reserved space and the
 * drawing stay in step. setDrawable swaps the drawable; when the theme gives none, nothing is
 * reserved or drawn.
 */
package com.vivo.pay.buscard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider between the items of a linear list, with none after the last item.
 */
public class NoEndDividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read in the constructor; its drawable is the default divider, and it can be
     * null when the theme defines none.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    private final int mOrientation;

    private final Rect mBounds = new Rect();

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public NoEndDividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // Only the two LinearLayoutManager constants are accepted; any other value throws at
        // construction.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation: " + orientation);
        }
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    /**
     * An item counts as last when its adapter position is the final one, and also when there is no
     * adapter or the view has no adapter position, so such views get neither offset nor divider.
     * With 5 items, positions 0 to 3 get a divider and position 4 does not.
     */
    private boolean isLast(View child, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(child);
        return adapter == null || position == RecyclerView.NO_POSITION || position >= adapter.getItemCount() - 1;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        // The canvas is saved here and restored after the loop, so the caller's canvas state is
        // left as it was.
        canvas.save();
        int childCount = parent.getChildCount();
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) {
                    continue;
                }
                // These bounds include the decorations and margins, so their bottom edge is the
                // end of the offset that getItemOffsets added, and the divider fills the last
                // intrinsic-height pixels of it. Adding the rounded translationY keeps the divider
                // with an item that is moving. Example: bottom 300, translation 4.6 and height 2
                // give a divider from 303 to 305.
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        } else {
            int top = parent.getPaddingTop();
            int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (isLast(child, parent)) {
                    continue;
                }
                // The same computation along x: the divider ends at the right edge plus the
                // rounded translationX and spans the drawable's intrinsic width.
                parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
                int right = mBounds.right + Math.round(child.getTranslationX());
                int left = right - mDivider.getIntrinsicWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item and a missing drawable both get no space, which matches onDraw skipping
        // them.
        if (mDivider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Space is added only at the item's end, below it or to its right, which is where
            // onDraw places the divider.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
