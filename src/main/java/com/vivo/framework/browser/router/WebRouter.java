/*
 * Loads a URL into the WebView of a WebAgent. http(s) and asset URLs are loaded as given, and any
 * other string is taken as a path inside the app's assets folder.
 */
package com.vivo.framework.browser.router;

import android.webkit.URLUtil;
import android.webkit.WebView;

import com.vivo.framework.browser.WebAgent;

/**
 * Router web url to asset or network url etc.
 */
public class WebRouter {
    private static WebRouter instance;

    public static WebRouter getInstance() {
        if (instance == null) {
            synchronized (WebRouter.class) {
                if (instance == null) {
                    instance = new WebRouter();
                }
            }
        }
        return instance;
    }

    private void loadUrl(WebView webView, String url) {
        if (webView != null) {
            webView.loadUrl(url);
        } else {
            // A missing WebView throws here instead of silently skipping the load.
            throw new NullPointerException("WebView is null!");
        }
    }

    private void loadAsset(WebView webView, String url) {
        loadUrl(webView, "file:///android_asset/" + url);
    }

    private void dispatch(WebView webView, String url) {
        if (URLUtil.isNetworkUrl(url) || URLUtil.isAssetUrl(url)) {
            loadUrl(webView, url);
        } else {
            loadAsset(webView, url);
        }
    }

    public final void route(WebAgent web, String url) {
        dispatch(web.getWebView(), url);
    }
}
