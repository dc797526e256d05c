/*
 * Extends the library refresh layout only to report whether its inherited rebound animator is
 * running.
 */
package com.vivo.framework.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CustomRefreshLayout extends SmartRefreshLayout {
    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRefreshAnimating() {
        // False both when no animator is assigned and when one exists but has stopped; the null
        // check comes first so isRunning is never called on null.
        return reboundAnimator != null && reboundAnimator.isRunning();
    }
}
