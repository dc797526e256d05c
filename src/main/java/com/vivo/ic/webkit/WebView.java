package com.vivo.ic.webkit;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common library's WebView, the base of its multi-page web view.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
