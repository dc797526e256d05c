package com.vivo.framework.widgets.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.framework.recycleview.header.VVRefreshHeader;

/**
 * Refresh header of {@link VivoRefreshLayout}: one line of text for each refresh state.
 */
public class VivoRefreshHeaderView extends VVRefreshHeader {

    public VivoRefreshHeaderView(Context context) {
        super(context);
    }

    public VivoRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VivoRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
