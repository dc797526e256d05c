/*
 * Connects a CommonWebView to its page. A bridge address is caught in shouldOverrideUrlLoading and
 * dispatched: first to the view's Java handlers, then to the CommonJsBridge commands, and if
 * neither takes it the view's NotCompatiblityHandler is told. Page events and other addresses go
 * to the view's WebCallBack. Before each load, CommonWebView.loadUrl calls setCookies, which
 * gathers values from the getters a subclass overrides.
 */
package com.vivo.ic.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Client of a CommonWebView: serves the page's bridge calls (Java handlers first, then the
 * CommonJsBridge commands), passes page events to the view's WebCallBack, and with cookies on
 * gives each loaded address the "vvc_" cookies of the device and the signed-in user, signed in
 * vvc_s by getValueForCookies. The getters give nothing for a client without an account.
 */
public class HtmlWebViewClient extends WebViewClient {

    private static final String TAG = "HtmlWebViewClient";

    protected Context mContext;
    private final IBridge mBridge;
    private final CommonWebView mWebView;
    private final CommonJsBridge mJsBridge;

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this(context, bridge, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        mContext = context;
        mBridge = bridge;
        mWebView = webView;
        // Without a passed bridge, buildJsInterface is used. It runs inside this constructor,
        // before a subclass's own field initializers run.
        mJsBridge = jsBridge != null ? jsBridge : buildJsInterface();
        if (mJsBridge != null) {
            // copy needs this context to reach the clipboard.
            mJsBridge.mContext = context;
        }
    }

    /** The commands of this client's pages; none by default. */
    public CommonJsBridge buildJsInterface() {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (BridgeUtils.isJsBridge(url)) {
            dispatch(BridgeUtils.getHandlerName(url), BridgeUtils.getData(url), BridgeUtils.getCallbackName(url));
            // Returning true keeps the WebView from trying to open the bridge address itself.
            return true;
        }
        WebCallBack callBack = mWebView == null ? null : mWebView.getWebCallBack();
        // shouldHandleUrl is asked only when shouldOverrideUrlLoading returns false. Without a
        // WebCallBack the WebView loads the address.
        return callBack != null && (callBack.shouldOverrideUrlLoading(view, url) || callBack.shouldHandleUrl(url));
    }

    private void dispatch(String handlerName, String data, String callbackName) {
        // CommonWebView.execute returns true for every name it has a handler for, even when that
        // handler throws, so a Java handler always shadows a command of the same name.
        if (mBridge != null && mBridge.execute(handlerName, data, callbackName)) {
            return;
        }
        try {
            if (mJsBridge != null && mJsBridge.invoke(handlerName, data, callbackName)) {
                return;
            }
        } catch (Exception e) {
            VLog.e(TAG, "bridge command failed: " + handlerName, e);
            if (mWebView != null && mWebView.getNotCompatiblityHandler() != null) {
                mWebView.getNotCompatiblityHandler().catchNotCompatiblityByLocal(handlerName, e);
            }
            return;
        }
        if (mWebView != null && mWebView.getNotCompatiblityHandler() != null) {
            // Only a name that neither a handler nor a command knows reaches this point.
            mWebView.getNotCompatiblityHandler().catchNotCompatiblityByWeb(handlerName, callbackName);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebCallBack callBack = mWebView == null ? null : mWebView.getWebCallBack();
        if (callBack != null) {
            callBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebCallBack callBack = mWebView == null ? null : mWebView.getWebCallBack();
        if (callBack != null) {
            callBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        WebCallBack callBack = mWebView == null ? null : mWebView.getWebCallBack();
        if (callBack != null) {
            callBack.onReceiverdError(description);
        }
    }

    /** Gives url the cookies of the device and the user, and their signature. */
    void setCookies(String url) {
        // Cookies belong to a page address; an empty url or a script run with loadUrl gets none.
        if (TextUtils.isEmpty(url) || url.startsWith("javascript:")) {
            return;
        }
        HashMap<String, String> cookies = new HashMap<String, String>();
        Map<String, String> extra = getExtraCookies();
        // Extra cookies go in first, so the fixed names below replace any extra cookie of the same
        // name.
        if (extra != null) {
            cookies.putAll(extra);
        }
        cookies.put("vvc_model", Build.MODEL);
        cookies.put("vvc_elapsedtime", getElapsedtime());
        cookies.put("vvc_imei", getImei());
        cookies.put("vvc_u", getUfsid());
        // A fresh 32-character hex value for each load, the UUID with its four dashes removed.
        cookies.put("vvc_r", UUID.randomUUID().toString().replace("-", ""));
        if (isLogin()) {
            cookies.put("vvc_openid", getOpenId());
            cookies.put("vvc_k", getToken());
            cookies.put("vvc_p", getUserName());
        }
        // The signature sees the map before vvc_s is added, null values included.
        cookies.put("vvc_s", getValueForCookies(cookies));
        CookieManager cookieManager = CookieManager.getInstance();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            // Null values are skipped, so with the default getters a page gets only vvc_model and
            // vvc_r.
            if (cookie.getValue() != null) {
                cookieManager.setCookie(url, cookie.getKey() + "=" + cookie.getValue());
            }
        }
    }

    /**
     * Cookies a subclass adds to every load; null adds none.
     */
    public Map<String, String> getExtraCookies() {
        return null;
    }

    /**
     * When true, setCookies adds vvc_openid, vvc_k and vvc_p from the getters below.
     */
    public boolean isLogin() {
        return false;
    }

    /** The signature of the cookies, sent as vvc_s; null signs nothing. */
    public String getValueForCookies(HashMap<String, String> cookies) {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getImei() {
        return null;
    }

    public String getOpenId() {
        return null;
    }

    public String getUfsid() {
        return null;
    }

    public String getElapsedtime() {
        return null;
    }
}
