package com.torviria.core.blur;

import android.view.View;

/**
 * Shared arithmetic of the scroll-blur calculators: the top bar blurs in over the first
 * (top bar height + stickyTop) px of scrolling, the bottom bar over the last (bottom bar height +
 * toolbarBottom) px before the end.
 */
final class ScrollBlurs {
    private ScrollBlurs() {
    }

    static float ratio(float distance, float range) {
        if (range <= 0) {
            return distance > 0 ? 1f : 0f;
        }
        return Math.max(0f, Math.min(1f, distance / range));
    }

    static int height(View view) {
        return view == null || view.getVisibility() == View.GONE ? 0 : view.getHeight();
    }

    /**
     * scrolled: px above the viewport; remaining: px below it; pull: how far the content is pulled
     * down (positive) or up past its ends, which lessens the blur on that side.
     */
    static void dispatch(int scrolled, int remaining, int stickyTop, int toolbarBottom, View topView,
                         View bottomView, float pull, OnScrollCalculatedListener listener) {
        if (listener == null) {
            return;
        }
        float top = scrolled - Math.max(0f, pull);
        float bottom = remaining + Math.min(0f, pull);
        listener.onScrollTopCalculated(ratio(top, height(topView) + stickyTop));
        listener.onScrollBottomCalculated(ratio(bottom, height(bottomView) + toolbarBottom));
    }
}
