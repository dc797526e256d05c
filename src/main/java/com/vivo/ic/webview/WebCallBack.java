package com.vivo.ic.webview;

import android.webkit.WebView;

/**
 * Events of a CommonWebView for the screen that shows it.
 */
public interface WebCallBack {

    void onPageStarted(String url);

    void onPageFinished(String url);

    void onReceiverdError(String error);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    /** True when the screen loads url itself. */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /** True when the screen handles url, a link the page cannot open. */
    boolean shouldHandleUrl(String url);

    boolean onVideoStart(String videoUrl);

    void onGoBack();

    void onBackToLastEmptyPage();
}
