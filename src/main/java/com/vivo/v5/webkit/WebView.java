package com.vivo.v5.webkit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

/**
 * The V5 web view. Without a V5 core in the app it renders with the system web view it extends.
 */
@Keep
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
