/*
 * Subclass of the library's SmartRefreshLayout that adds nothing: both constructors pass straight
 * to the library, so every pull-to-refresh and load-more behaviour is the library's.
 */
package com.vivo.framework.widgets.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh and load-more layout of the app's lists.
 */
public class VivoRefreshLayout extends SmartRefreshLayout {

    public VivoRefreshLayout(Context context) {
        super(context);
    }

    public VivoRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
