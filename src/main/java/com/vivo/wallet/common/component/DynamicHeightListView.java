/*
 * Sizes a list to fit its rows, up to an optional cap. setViewHeightBasedOnChildren measures every
 * row from the adapter and writes the sum into the layout params. onMeasure clamps any height the
 * parent offers to the cap. setMaxHeight feeds both through mMaxHeight, where Integer.MAX_VALUE
 * means no cap.
 */
package com.vivo.wallet.common.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list as tall as its rows, up to a maximum height; beyond it the list scrolls.
 */
public class DynamicHeightListView extends ListView {

    private int mMaxHeight = Integer.MAX_VALUE;

    public DynamicHeightListView(Context context) {
        super(context);
    }

    public DynamicHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The most the list may grow to, in pixels.
     */
    public void setMaxHeight(int maxHeight) {
        // Zero or a negative value removes the cap, which onMeasure recognises by the MAX_VALUE
        // sentinel.
        mMaxHeight = maxHeight > 0 ? maxHeight : Integer.MAX_VALUE;
        requestLayout();
    }

    /**
     * Sets the list's height to the sum of its rows and dividers (capped at the maximum height),
     * measured with the adapter's current rows.
     */
    public void setViewHeightBasedOnChildren() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so the screen width serves as the upper bound
        // for measuring rows.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() > 0 ? getWidth()
                : getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing no convertView asks the adapter for a new view for every row, so this
            // measuring recycles nothing.
            View item = adapter.getView(i, null, this);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            // n rows have n-1 dividers. For example, 3 rows of 48 px with divider 2 and padding
            // 8+8 give 144 + 4 + 16 = 164 px.
            totalHeight += getDividerHeight() * (adapter.getCount() - 1);
        }
        totalHeight += getPaddingTop() + getPaddingBottom();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = Math.min(totalHeight, mMaxHeight);
        setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This applies only when a cap is set. An unbounded spec, as inside a ScrollView, or one
        // larger than the cap becomes AT_MOST the cap; EXACTLY 800 with cap 500 turns into AT_MOST
        // 500. Smaller specs pass unchanged.
        if (mMaxHeight != Integer.MAX_VALUE) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > mMaxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
