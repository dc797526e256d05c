package com.torviria.widget.smartrefresh.listener;

/** Told by a coordinator layout whether the content may now be pulled for refresh and load-more. */
public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean enableRefresh, boolean enableLoadMore);
}
