package com.torviria.widget.vcoordinatorlayout.resources;

import android.view.View;

/** Moves an app bar down with content pulled past its top, so the bar stays on the content. */
public class AppBarOverScroller {
    private final View appBar;

    public AppBarOverScroller(View appBar) {
        this.appBar = appBar;
    }

    /** The content is pulled down by translation px (0 puts the bar back). */
    public void a(int translation) {
        appBar.setTranslationY(Math.max(0, translation));
    }
}
