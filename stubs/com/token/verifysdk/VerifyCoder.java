// Stand-in for com.token.verifysdk.VerifyCoder, the picture/slide check SDK of a captcha service
// (not served by any registry): only the members this project calls, under the names its callers
// use. The captcha service is not here: the check page is loaded into a plain WebView and its load
// is reported, but no ticket is ever issued, so a check can only fail or be closed.
package com.token.verifysdk;

import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class VerifyCoder {

    private static VerifyCoder sInstance;

    private boolean mShowTitle;
    private WebView mWebView;

    public interface VerifyListener {
        void onVerifySucc(String ticket, String randstr);

        void onVerifyFail();

        void onIframeLoaded(int state, String info);

        void onIFrameResize(float width, float height);
    }

    public static synchronized VerifyCoder getVerifyCoder() {
        if (sInstance == null) {
            sInstance = new VerifyCoder();
        }
        return sInstance;
    }

    /** Whether the check page shows its own title; this stand-in's page has none to show. */
    public void a(boolean showTitle) {
        mShowTitle = showTitle;
    }

    /** A WebView loading the check page at url; listener hears the load or its failure. */
    public WebView a(Context context, String url, final VerifyListener listener) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                if (listener != null) {
                    listener.onIframeLoaded(0, pageUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request != null && request.isForMainFrame()) {
                    listener.onVerifyFail();
                }
            }
        });
        mWebView.loadUrl(url);
        return mWebView;
    }

    /** Releases the page made by the last a(Context, String, VerifyListener). */
    public void a() {
        mWebView = null;
    }
}
