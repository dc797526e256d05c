/*
 * Reads a WebView's scrollY and the content left below the viewport, and passes both to
 * ScrollBlurs.dispatch, which reports top and bottom blur ratios to the listener. The three
 * calculate methods differ only in the margins and pull they add, and they skip the listener when
 * the calculator is disabled or the view is null.
 */
package com.torviria.core.blur;

import android.view.View;
import android.webkit.WebView;

/** Blur of the bars over a WebView, from its scroll offset and what is left to scroll. */
public class VWebViewScrollBlur implements VCalculator<WebView> {
    private boolean enabled = true;

    @Override
    public void setCalculatorEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static int scrolled(WebView view) {
        return view.getScrollY();
    }

    private static int remaining(WebView view) {
        // Content height is scaled by display density to get px: 1000 * 2.5 = 2500, minus height
        // 1000 and scrollY 300, leaves 1200; the result is clamped at 0.
        return Math.max(0, Math.round(view.getContentHeight() * view.getResources().getDisplayMetrics().density) - view.getHeight() - view.getScrollY());
    }

    @Override
    public void calculateScrollWithRatio(WebView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                         float toolbarMaxHeight, OnScrollCalculatedListener listener) {
        // toolbarMaxHeight becomes the pull; a positive value reduces the scrolled px counted for
        // the top bar.
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    toolbarMaxHeight, listener);
        }
    }

    @Override
    public void calculateScrollLegacy(WebView view, View topView, View bottomView, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), 0, 0, topView, bottomView, 0f, listener);
        }
    }

    @Override
    public void calculateScrollOffset(WebView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                      OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    0f, listener);
        }
    }
}
