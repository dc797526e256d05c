/*
 * Hooks a WebView's page lifecycle. Page start, page finish and load errors are each forwarded to
 * an optional IWebPageLoadListener. On every finished page, the cookies the platform CookieManager
 * holds for the configured URL are copied into local preferences. The listener is null until
 * setPageLoadListener is called, and each callback checks for null first, so pages load without
 * one.
 */
package com.vivo.framework.browser.client;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.framework.browser.IWebPageLoadListener;
import com.vivo.framework.browser.WebAgent;
import com.vivo.framework.browser.config.WebViewConfigurator;
import com.vivo.framework.browser.cookie.CookiePreference;

public class WebViewClientImpl extends WebViewClient {
    private static final String TAG = "WebViewClientImpl";
    private IWebPageLoadListener pageLoadListener = null;
    private final WebAgent agent;

    public WebViewClientImpl(WebAgent agent) {
        this.agent = agent;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself instead of handing it to the
        // app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (pageLoadListener != null) {
            pageLoadListener.showContent();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Runs before the listener is told, so the cookies are already stored even if the listener
        // callback throws.
        syncCookies();
        if (pageLoadListener != null) {
            pageLoadListener.onPageLoadError();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (pageLoadListener != null) {
            pageLoadListener.showLoading();
        }
    }

    /**
     * Replaces any previous listener; passing null stops the notifications.
     */
    public void setPageLoadListener(IWebPageLoadListener listener) {
        this.pageLoadListener = listener;
    }

    /**
     * 页面加载完成后，同步WebView中的cookie到本地
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie lookup uses the URL kept in the WebViewConfigurator singleton, not the url of
        // the page that just finished; the sync is skipped when that URL is empty or the store
        // holds no cookies.
        String url = WebViewConfigurator.getInstance().getUrl();
        if (!TextUtils.isEmpty(url) && cookieManager.hasCookies()) {
            String cookies = cookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                CookiePreference.saveCookieToLocal(cookies);
            }
        }
    }
}
