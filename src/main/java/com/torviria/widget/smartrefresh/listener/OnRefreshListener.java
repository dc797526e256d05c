package com.torviria.widget.smartrefresh.listener;

import com.torviria.widget.smartrefresh.api.RefreshLayout;

/** Told that a refresh started. */
public interface OnRefreshListener {
    void L3(RefreshLayout layout);
}
