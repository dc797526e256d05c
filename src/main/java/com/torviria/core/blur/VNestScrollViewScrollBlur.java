/*
 * Reads a NestedScrollView's scroll position and the distance left to its end, and passes both to
 * ScrollBlurs.dispatch, which reports top and bottom blur ratios to the listener. The three
 * calculate methods differ only in the margins and pull they add, and they do nothing when the
 * calculator is disabled or the view is null.
 */
package com.torviria.core.blur;

import android.view.View;
import androidx.core.widget.NestedScrollView;

/** Blur of the bars over a NestedScrollView, from its scroll offset and what is left to scroll. */
public class VNestScrollViewScrollBlur implements VCalculator<NestedScrollView> {
    private boolean enabled = true;

    @Override
    public void setCalculatorEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static int scrolled(NestedScrollView view) {
        return view.getScrollY();
    }

    private static int remaining(NestedScrollView view) {
        // Example: range 3000, height 1000, no padding and scrollY 500 leave 1500; the result is
        // clamped at 0 when scrolled past the end.
        return Math.max(0, view.computeVerticalScrollRange() - view.getHeight() + view.getPaddingTop() + view.getPaddingBottom() - view.getScrollY());
    }

    @Override
    public void calculateScrollWithRatio(NestedScrollView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                         float toolbarMaxHeight, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    toolbarMaxHeight, listener);
        }
    }

    @Override
    public void calculateScrollLegacy(NestedScrollView view, View topView, View bottomView, OnScrollCalculatedListener listener) {
        // Legacy passes no margins and no pull, so each bar's range is just its own height, or 0
        // when that bar is null or gone.
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), 0, 0, topView, bottomView, 0f, listener);
        }
    }

    @Override
    public void calculateScrollOffset(NestedScrollView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                      OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    0f, listener);
        }
    }
}
