/*
 * Reads a RecyclerView's computed scroll offset and the distance left below the viewport, and
 * passes both to ScrollBlurs.dispatch, which reports top and bottom blur ratios to the listener.
 * The three calculate methods differ only in the margins and pull they add, and they skip the
 * listener when the calculator is disabled or the view is null.
 */
package com.torviria.core.blur;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Blur of the bars over a RecyclerView, from its scroll offset and what is left to scroll. */
public class VRecycleViewScrollBlur implements VCalculator<RecyclerView> {
    private boolean enabled = true;

    @Override
    public void setCalculatorEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static int scrolled(RecyclerView view) {
        return view.computeVerticalScrollOffset();
    }

    private static int remaining(RecyclerView view) {
        // Example: range 3000, extent 1000 and offset 500 leave 1500 px below; the result is never
        // negative.
        return Math.max(0, view.computeVerticalScrollRange() - view.computeVerticalScrollExtent() - view.computeVerticalScrollOffset());
    }

    @Override
    public void calculateScrollWithRatio(RecyclerView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                         float toolbarMaxHeight, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    toolbarMaxHeight, listener);
        }
    }

    @Override
    public void calculateScrollLegacy(RecyclerView view, View topView, View bottomView, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), 0, 0, topView, bottomView, 0f, listener);
        }
    }

    @Override
    public void calculateScrollOffset(RecyclerView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                      OnScrollCalculatedListener listener) {
        // Offset adds the margins but passes 0 pull, so scrolled and remaining reach dispatch
        // unchanged.
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    0f, listener);
        }
    }
}
