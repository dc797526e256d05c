/*
 * Holds one process-wide set of WebView settings (host, URL, title) and a title-change listener,
 * reached through getInstance; WebViewClientImpl reads the URL from here when syncing cookies.
 */
package com.vivo.framework.browser.config;

import java.lang.ref.WeakReference;

/**
 * WebView Config
 */
public class WebViewConfigurator {
    private static WebViewConfigurator instance;

    private String host;

    private String url;

    private String title;

    /**
     * WeakReference to the title change listener
     */
    private WeakReference<WebViewTitleChangedListener> titleChangedListener;


    private WebViewConfigurator() {

    }

    /**
     * Creates the instance on the first call; the second null check under the class lock keeps two
     * threads that passed the first check from each building one.
     */
    public static WebViewConfigurator getInstance() {
        if (instance == null) {
            synchronized (WebViewConfigurator.class) {
                if (instance == null) {
                    instance = new WebViewConfigurator();
                }
            }
        }
        return instance;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns null when no listener was set or when the weakly held listener has already been
     * garbage collected, so callers must check the result.
     */
    public WebViewTitleChangedListener getTitleChangedListener() {
        if (titleChangedListener != null) {
            return titleChangedListener.get();
        }
        return null;
    }

    /**
     * WebView title变化的监听
     */
    public interface WebViewTitleChangedListener {
        void onTitleChanged(String title);
    }

    /**
     * 设置title监听
     */
    public void setTitleChangedListener(WebViewTitleChangedListener listener) {
        // Holds the listener only weakly, so the caller must keep its own strong reference or the
        // listener can disappear.
        titleChangedListener = new WeakReference<>(listener);
    }
}
