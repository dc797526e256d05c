/*
 * Bridges a WebView to the command system: attachWebView() enables JavaScript and exposes this
 * object to pages as reportCommand, whose invokeLocal() hands every call to a new CommandFactory.
 * The same object is the commands' callback, so results return here: web errors re-enter the page
 * by loading a javascript: URL, while local errors and messages are logged and, when
 * ConfigManager.debug is set, shown as a toast. attachWebView() must come before invokeLocal(),
 * which reads the stored view's context.
 */
package com.vivo.analytics.web;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.util.EventLogger;
import com.vivo.analytics.util.ConfigManager;

@NoPorGuard
public class WebJSManager implements BaseReportCommand.OnCommandExcuteCallback, JSInterface {
    private static final String INTERFACE_NAME = "reportCommand";
    private WebView webView;

    public void attachWebView(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(this, INTERFACE_NAME);
        }
    }

    public void removeJavascriptInterface(WebView webView) {
        if (webView != null) {
            webView.removeJavascriptInterface(INTERFACE_NAME);
        }
    }

    @JavascriptInterface
    public void invokeLocal(String funName, String parameters) {
        EventLogger.logInfo("WebJSManager", "invokeLocal() enter,---funName: " + funName);
        // The factory's return value is dropped; the command carries on through the execute() it
        // posted to the main thread.
        new CommandFactory().createAndExecute(this.webView.getContext(), funName, parameters, this);
    }

    @Override
    public void catchErrorByLocal() {
        Log.d("WebJSManager", "catchErrorByLocal()");
        if (ConfigManager.debug) {
            Toast.makeText(this.webView.getContext(), "catch error by local !!!", 0).show();
        }
    }

    @Override
    public void catchErrorByWeb(String functionName) {
        Log.d("WebJSManager", "catchErrorByWeb");
        if (!TextUtils.isEmpty(functionName) && this.webView != null) {
            // E.g. functionName "onErr" loads javascript:onErr(), calling that page function with
            // no arguments.
            this.webView.loadUrl("javascript:" + functionName + "()");
        }
    }

    @Override
    public void showWebErrorMsg(String msg) {
        Log.d("WebJSManager", "showWebErrorMsg");
        if (ConfigManager.debug) {
            Toast.makeText(this.webView.getContext(), "catch error by web!!" + msg, 0).show();
        }
    }
}
