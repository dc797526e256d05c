/*
 * A NestedScrollView with the three usual View constructors, so it can be inflated from XML, plus
 * scrollToTop, which animates the scroll back to the origin.
 */
package com.vivo.skin.ui.report.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * 带页头的滚动区，可平滑回到顶部
 */
public class HeaderScrollView extends NestedScrollView {

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void scrollToTop() {
        smoothScrollTo(0, 0);
    }
}
