package com.vivo.health.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A view pager whose swiping can be turned off; pages then change only from code (for example from
 * the bottom navigation).
 */
public class CustomViewPager extends ViewPager {
    private boolean allowedScrolling = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowedScrolling(boolean allowedScrolling) {
        this.allowedScrolling = allowedScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return allowedScrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return allowedScrolling && super.onTouchEvent(ev);
    }
}
