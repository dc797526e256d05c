package com.vivo.health.main.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.vivo.framework.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * Makes a view pager turn its pages in a set time. The pager keeps its scroller in a private
 * field, so it is replaced there by reflection; if that fails the pager keeps its own speed.
 */
public class ViewPagerScroller extends Scroller {
    private static final String TAG = "ViewPagerScroller";
    private int duration = 250;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /** Turns the pager's pages in durationMs. */
    public void initViewPagerScroll(ViewPager viewPager, int durationMs) {
        duration = durationMs;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, this);
        } catch (Exception e) {
            LogUtils.e(TAG, "initViewPagerScroll: " + e.getMessage());
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
