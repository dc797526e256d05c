package com.torviria.widget.smartrefresh.api;

import android.view.ViewGroup;

/** A layout that refreshes its content when pulled down. */
public interface RefreshLayout {
    ViewGroup getLayout();
}
