package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;

/**
 * Every event of a pull to refresh (the one-letter names are the ones its users implement).
 * Offsets are in px: positive for the header pulled down, negative for the footer pulled up.
 */
public interface OnMultiListener extends OnRefreshListener {
    /** Pulled up past the load-more threshold and released. */
    void q3(RefreshLayout layout);

    void f0(RefreshLayout layout, RefreshState oldState, RefreshState newState);

    /** The header moved: dragging or animating, percent of its height, offset, height, max drag. */
    void o(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    /** The footer moved, as for the header. */
    void n(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);

    /** The header was let go. */
    void B(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** The header starts animating to its refreshing position. */
    void C(RefreshHeader header, int headerHeight, int maxDragHeight);

    /** The refresh finished. */
    void F(RefreshHeader header, boolean success);

    /** The footer was let go. */
    void y(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** The footer starts animating. */
    void D(RefreshFooter footer, int footerHeight, int maxDragHeight);

    /** A load-more finished. */
    void m(RefreshFooter footer, boolean success);
}
