/*
 * Forwards each page title the WebView receives to the listener registered on WebViewConfigurator,
 * and leaves JavaScript alerts to the default behavior.
 */
package com.vivo.framework.browser.chromeclient;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.vivo.framework.browser.config.WebViewConfigurator;

public class WebChromeClientImpl extends WebChromeClient {

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // No listener is registered when the activity got a title extra, so titles are then
        // dropped.
        if(WebViewConfigurator.getInstance().getTitleChangedListener()!=null){
            WebViewConfigurator.getInstance().getTitleChangedListener().onTitleChanged(title);
        }
    }
}
