/*
 * Estimates how far a ListView has scrolled and how much is left from its visible children, then
 * hands both to ScrollBlurs.dispatch, which turns them into top and bottom blur ratios for the
 * listener. The public calculate methods differ only in the margins and pull they pass; when the
 * calculator is disabled or the list is null, the listener is not called.
 */
package com.torviria.core.blur;

import android.view.View;
import android.widget.ListView;

/** Blur of the bars over a ListView, from its scroll offset and what is left to scroll. */
public class VListViewScrollBlur implements VCalculator<ListView> {
    private boolean enabled = true;

    @Override
    public void setCalculatorEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Px above the viewport: whole items above count at the first item's height. */
    private static int listScrolled(ListView view) {
        if (view.getChildCount() == 0) {
            return 0;
        }
        View first = view.getChildAt(0);
        // Example: position 3 with a 100 px first child whose top is -20, and top padding 10,
        // gives 3*100 + 10 + 20 = 330; items of differing heights make this an estimate.
        return view.getFirstVisiblePosition() * first.getHeight() + view.getPaddingTop() - first.getTop();
    }

    /** Px below the viewport, estimated the same way. */
    private static int listRemaining(ListView view) {
        int count = view.getChildCount();
        if (count == 0) {
            return 0;
        }
        View last = view.getChildAt(count - 1);
        int after = view.getCount() - 1 - view.getLastVisiblePosition();
        // Example: 50 items with position 45 last visible leaves 4 after; a 100 px last child
        // whose bottom is 1050, in a 1000 px list with no bottom padding, gives 400 + 50 = 450.
        return Math.max(0, after * last.getHeight() + last.getBottom() - (view.getHeight() - view.getPaddingBottom()));
    }

    private static int scrolled(ListView view) {
        return listScrolled(view);
    }

    private static int remaining(ListView view) {
        return listRemaining(view);
    }

    @Override
    public void calculateScrollWithRatio(ListView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                         float toolbarMaxHeight, OnScrollCalculatedListener listener) {
        // toolbarMaxHeight goes to dispatch as the pull: a positive value is taken off the
        // scrolled px counted for the top bar, and a negative one off the remaining px for the
        // bottom bar.
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    toolbarMaxHeight, listener);
        }
    }

    @Override
    public void calculateScrollLegacy(ListView view, View topView, View bottomView, OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), 0, 0, topView, bottomView, 0f, listener);
        }
    }

    @Override
    public void calculateScrollOffset(ListView view, int stickyTopDp, int toolbarBottomDp, View topView, View bottomView,
                                      OnScrollCalculatedListener listener) {
        if (enabled && view != null) {
            ScrollBlurs.dispatch(scrolled(view), remaining(view), stickyTopDp, toolbarBottomDp, topView, bottomView,
                    0f, listener);
        }
    }
}
