/*
 * Bridges a WebView page and the analytics SDK. attachWebView enables JavaScript and exposes this
 * object to the page as reportCommand, so the page can call getSdkVersion, processEvent or
 * invokeLocal. invokeLocal hands the command to JsCommandDispatcher with this object as the
 * callback. Failures come back through catchErrorByLocal, catchErrorByWeb or showWebErrorMsg.
 * removeJavascriptInterface withdraws the bridge from the given view.
 */
package com.vivo.analytics.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.vivo.analytics.base.log.TrackerLogger;
import com.vivo.v5.webkit.WebView;

import vivo.util.VLog;

public class V5WebJSManager implements JSInterface, BaseReportCommand.OnCommandExcuteCallback {
    private static final String INTERFACE_NAME = "reportCommand";
    private static final String TAG = "V5WebJSManager";
    private WebView webView;

    /**
     * Acts on the passed view, not the stored field, which stays set.
     */
    public void removeJavascriptInterface(WebView webView) {
        if (webView != null) {
            try {
                webView.removeJavascriptInterface(INTERFACE_NAME);
            } catch (Exception e) {
                if (TrackerLogger.debug) {
                    TrackerLogger.warn(TAG, "remove exception: ", e);
                } else {
                    TrackerLogger.warn(TAG, "remove exception: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Must run before any bridge call from the page, since those methods and the toasts read the
     * context from the stored webView.
     */
    public void attachWebView(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(this, INTERFACE_NAME);
        }
    }

    @Override
    public void catchErrorByLocal() {
        VLog.d(TAG, "catchErrorByLocal()");
        if (TrackerLogger.debug) {
            Toast.makeText(webView.getContext(), "catch error by local !!!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void catchErrorByWeb(String js) {
        VLog.d(TAG, "catchErrorByWeb");
        if (!TextUtils.isEmpty(js) && webView != null) {
            // Calls the named page function with no arguments: a js of onError loads
            // javascript:onError().
            webView.loadUrl("javascript:" + js + "()");
        }
    }

    @JavascriptInterface
    public int getSdkVersion() {
        // Fixed value returned to the page as the SDK version.
        return 4002;
    }

    @JavascriptInterface
    public void invokeLocal(String cmd, String data) {
        if (TrackerLogger.debug) TrackerLogger.debug(TAG, "invokeLocal() enter,---funName: " + cmd);
        JsCommandDispatcher.getInstance().dispatch(webView.getContext(), cmd, data, this);
    }

    @JavascriptInterface
    public String processEvent(String eventId, int eventIdentifier, boolean fromBusiness, boolean checkMonitor, String data) {
        return JsEventHandler.handleEvent(webView.getContext(), eventId, eventIdentifier, fromBusiness, checkMonitor, data);
    }

    @Override
    public void showWebErrorMsg(String msg) {
        VLog.d(TAG, "showWebErrorMsg");
        if (TrackerLogger.debug) {
            Toast.makeText(webView.getContext(), "catch error by web!!" + msg, Toast.LENGTH_SHORT).show();
        }
    }
}
