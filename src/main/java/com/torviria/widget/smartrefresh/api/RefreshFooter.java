package com.torviria.widget.smartrefresh.api;

import android.view.View;

/** The view shown below the content while it is pulled up. */
public interface RefreshFooter {
    View getView();
}
