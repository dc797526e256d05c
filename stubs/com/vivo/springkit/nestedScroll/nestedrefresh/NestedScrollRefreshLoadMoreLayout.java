// Stand-in for vivo springkit (nested-scroll spring container with refresh and load-more): not
// served by any registry; only the members this project calls.
package com.vivo.springkit.nestedScroll.nestedrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.NestedScrollListener;

/** A {@link NestedScrollLayout} whose pulls serve refresh and load-more. */
public class NestedScrollRefreshLoadMoreLayout extends NestedScrollLayout {
    public NestedScrollRefreshLoadMoreLayout(Context context) {
        super(context);
    }

    public NestedScrollRefreshLoadMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the listener of the pulls and scrolls. */
    public void U(NestedScrollListener listener) {
        setNestedListener(listener);
    }
}
