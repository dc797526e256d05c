/*
 * Handles one JS event for a WebView, returning a string result.
 */
package com.vivo.framework.browser.event;

import android.webkit.WebView;

public interface Event {
    /**
     * 统一JS事件处理接口
     */
    String handle(WebView webView, String s);
}
