/*
 * Wraps ViewPager so that, while the setScanScroll flag is false (the default), it neither
 * intercepts nor handles touch events, which blocks swipe paging.
 */
package com.vivo.pay.base.common.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager { //禁止滑动
    private boolean scanScroll = false; //是否可滑动

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public void setScanScroll(boolean isCan){
        scanScroll = isCan;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while disabled the superclass never sees the event and its
        // drag state stays untouched.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
