/*
 * Wallet WebView that holds typed references to the custom client and chrome client when they are
 * installed. It forwards the activity and listeners to them and reports scroll changes to an
 * optional listener. Clients must be installed before setActivityContext or the screen and error
 * listener setters are called, or those calls are silently dropped. onMeasure always takes both
 * sizes straight from the parent's measure specs.
 */
package com.vivo.wallet.common.webjs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.BaseActivity;

/**
 * webview最终调用view
 */

public class HtmlWebView extends CommonWebView {
    private OnWebviewScrollChangedListener mOnWebviewScrollChangedListener;
    private HtmlWebClient mHtmlWebClient;//自定义HtmlWebClient
    private HtmlWebChrome mHtmlWebChrome;

    public HtmlWebView(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 is passed up unchanged to the WebView constructor.
        this(context, attrs, -1);
    }

    public HtmlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // Other client types are still installed, but no typed reference is kept, so later
        // forwarding calls skip them.
        if (client instanceof HtmlWebClient) {
            mHtmlWebClient = (HtmlWebClient) client;
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        if (client instanceof HtmlWebChrome) {
            mHtmlWebChrome = (HtmlWebChrome) client;
        }
    }

    public void setActivityContext(BaseActivity activity) {
        if (mHtmlWebClient != null) {
            // The same activity reaches both clients, which use it to host dialogs and to check
            // isFinishing.
            mHtmlWebClient.setActivityContext(activity);
        }
        if (mHtmlWebChrome != null) {
            mHtmlWebChrome.setActivityContext(activity);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Called after the parent's own scroll handling, with the new offsets first and the old
        // ones second.
        if (mOnWebviewScrollChangedListener != null) {
            mOnWebviewScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the parent's measured size with the spec sizes, so an AT_MOST height spec of
        // 1920 gives 1920 whatever the page's content height.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void setOnWebviewScrollChangedListener(OnWebviewScrollChangedListener listener) {
        mOnWebviewScrollChangedListener = listener;
    }

    public void setOnWebviewScreenChangedListener(OnWebviewScreenChangedListener listener) {
        if (mHtmlWebClient != null) {
            // The listener is stored in the client and only called when a page asks for full
            // screen through the bridge.
            mHtmlWebClient.setWebFullScreenCallback(listener);
        }
    }

    public void setOnWebviewReceivedErrorListener(OnWebviewReceivedErrorListener listener) {
        if (mHtmlWebClient != null) {
            mHtmlWebClient.setOnReceivedErrorCallback(listener);
        }
    }

    public interface OnWebviewScrollChangedListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnWebviewScreenChangedListener {
        void setFullScreen(boolean isFullSCreen);
    }

    public interface OnWebviewReceivedErrorListener {
        void onReceivedError(int errorCode, String description, String failingUrl);
    }
}
