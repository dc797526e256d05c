/*
 * Implements both the spring nested-scroll listener and the list scroll listener with empty
 * bodies, so one stateless instance can be handed to either kind of scroll source.
 */
package com.torviria.widget.commonlayout.blur.listener;

import android.view.View;
import android.widget.AbsListView;

import com.vivo.springkit.nestedScroll.NestedScrollListener;

/** Listener that ignores every event, set in place of a removed one. */
public class VNestScrollEmptyListener implements NestedScrollListener, AbsListView.OnScrollListener {
    /**
     * The pull translation is dropped. Nothing is stored, so the callback has no effect.
     */
    @Override
    public void I2(float translation) {
    }

    @Override
    public void S1(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }

    @Override
    public void M0() {
    }

    @Override
    public void p2() {
    }

    @Override
    public void n3() {
    }

    /**
     * List scroll-state and scroll callbacks are empty as well, so this instance can also be set
     * on an AbsListView.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
