package com.vivo.health.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout; its header and footer are {@link HealthRefreshHeader} and
 * {@link HealthRefreshFooter} when the layout declares them.
 */
public class HealthRefreshLayout extends SmartRefreshLayout {
    public HealthRefreshLayout(Context context) {
        super(context);
    }

    public HealthRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
