package com.torviria.widget.smartrefresh.constant;

/** States of a pull to refresh. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad
}
