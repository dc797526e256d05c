package com.torviria.widget.smartrefresh.api;

import android.view.View;

/** The view shown above the content while it is pulled down. */
public interface RefreshHeader {
    View getView();
}
