/*
 * Both move callbacks go through onPull, which always records the offset. It does blur or app-bar
 * work only after d(true) has been called, and moves the app bar only once c has supplied an
 * over-scroller. The blur recompute reads the top and bottom paddings from the merge-scroll host
 * and passes the two bar views and the scroll view to the calculator. The refresh, load, state and
 * finish callbacks are empty.
 */
package com.torviria.widget.commonlayout.blur.listener;

import android.view.View;

import com.torviria.core.blur.OnScrollCalculatedListener;
import com.torviria.core.blur.VCalculator;
import com.torviria.widget.commonlayout.blur.VCommonBlurMergeScroll;
import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverScroller;

/**
 * Follows the pulls of a refresh layout: while enabled, each header or footer move recomputes the
 * bar blur with the pull and moves the app bar along with a pulled-down header.
 */
public class VSamrtRefreshMultiListener<T extends View> implements OnMultiListener {
    private final VCommonBlurMergeScroll<?, T> mergeScroll;
    private final VCalculator<T> calculator;
    private final OnScrollCalculatedListener calculatedListener;
    private final View topView;
    private final View bottomView;
    private final T scrollView;
    /**
     * Defaults to false, so until d(true) is called the moves are only recorded for a() and no
     * blur or app-bar work happens.
     */
    private boolean enabled;
    /**
     * May stay null; onPull checks it on every move, so passing null to c stops the app bar from
     * following.
     */
    private AppBarOverScroller overScroller;
    private float translation;

    public VSamrtRefreshMultiListener(VCommonBlurMergeScroll<?, T> mergeScroll, VCalculator<T> calculator,
                                      OnScrollCalculatedListener calculatedListener, View topView, View bottomView,
                                      T scrollView, View nestScroll) {
        this.mergeScroll = mergeScroll;
        this.calculator = calculator;
        this.calculatedListener = calculatedListener;
        this.topView = topView;
        this.bottomView = bottomView;
        this.scrollView = scrollView;
    }

    /** Last pull in px (positive down). */
    public float a() {
        return translation;
    }

    public void c(AppBarOverScroller overScroller) {
        this.overScroller = overScroller;
    }

    public void d(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The offset is stored before the enabled check, so a() reports the latest pull even while
     * disabled. For example, a header pulled to 120 px with enabled false makes a() return 120 and
     * does no further work.
     */
    private void onPull(int offset) {
        translation = offset;
        if (!enabled) {
            return;
        }
        if (overScroller != null) {
            overScroller.a(offset);
        }
        if (calculator != null) {
            // The paddings are read from the merge scroll on every move, so padding changes made
            // between pulls are picked up. The raw offset is passed in with them.
            calculator.calculateScrollWithRatio(scrollView, mergeScroll.getTopPadding(), mergeScroll.getBottomPadding(),
                    topView, bottomView, offset, calculatedListener);
        }
    }

    @Override
    public void o(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        onPull(offset);
    }

    @Override
    public void n(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        // Footer moves take the same path. The offset is passed through with whatever sign the
        // refresh layout gives it.
        onPull(offset);
    }

    /**
     * Refresh, load and state changes need no blur work, so this and the remaining callbacks are
     * left empty.
     */
    @Override
    public void L3(RefreshLayout layout) {
    }

    @Override
    public void q3(RefreshLayout layout) {
    }

    @Override
    public void f0(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    public void B(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void C(RefreshHeader header, int headerHeight, int maxDragHeight) {
    }

    @Override
    public void F(RefreshHeader header, boolean success) {
    }

    @Override
    public void y(RefreshFooter footer, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void D(RefreshFooter footer, int footerHeight, int maxDragHeight) {
    }

    @Override
    public void m(RefreshFooter footer, boolean success) {
    }
}
