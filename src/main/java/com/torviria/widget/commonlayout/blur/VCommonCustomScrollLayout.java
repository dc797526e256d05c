package com.torviria.widget.commonlayout.blur;

import com.vivo.springkit.nestedScroll.NestedScrollListener;

/** A custom nest-scroll container that reports its pulls and scrolls to one listener. */
public interface VCommonCustomScrollLayout {
    void a(NestedScrollListener listener);
}
