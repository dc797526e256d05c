package com.vivo.ic.multiwebview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webkit.WebView;

/**
 * Web view of the multi-page web screens.
 */
public class CommonWebView extends WebView {

    private static final int SCROLL_TO_TOP_DURATION = 300;

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Scrolls the page back to its top in a short animation. */
    public void smoothscrollToTop() {
        ObjectAnimator.ofInt(this, "scrollY", getScrollY(), 0).setDuration(SCROLL_TO_TOP_DURATION).start();
    }
}
