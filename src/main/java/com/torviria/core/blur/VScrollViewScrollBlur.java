/*
 * Reads a ScrollView's scrollY and the distance left to the end of its first child, and passes
 * both to ScrollBlurs.dispatch, which reports top and bottom blur ratios to the listener. The
 * three calculate methods differ only in the margins and pull they add, and they skip the listener
 * when the calculator is disabled or the view is null.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ScrollView;

/** Blur of the bars over a ScrollView, from its scroll offset and what is left to scroll. */
public class VScrollViewScrollBlur implements VCalculator<ScrollView> {
    private boolean enabled = true;

    @Override
    public void setCalculatorEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static int scrolled(ScrollView view) {
        return view.getScrollY();
    }

    private static int remaining(ScrollView view) {
        // Example: a 2400 px child, no padding, height 1000 and scrollY 400 leave 1000; with no
        // child the result is 0.
        return view.getChildCount() == 0 ? 0 : Math.max(0, view.getChildAt(0).getHeight() + view.getPaddingTop() + view.getPaddingBottom() - view.getHeight() - view.getScrollY());
    }

    @Override
    public void calculateScrollWithRatio(ScrollView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                         float toolbarMaxHeight, OnScrollCalculatedListener listener) {
        // When enabled is false, no ratios are sent at all.
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    toolbarMaxHeight, listener);
        }
    }

    @Override
    public void calculateScrollLegacy(ScrollView view, View topView, View bottomView, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), 0, 0, topView, bottomView, 0f, listener);
        }
    }

    @Override
    public void calculateScrollOffset(ScrollView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                      OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    0f, listener);
        }
    }
}
