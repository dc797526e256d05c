package com.torviria.widget.smartrefresh.api;

/** What a refresh layout offers to the parts around its content. */
public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
