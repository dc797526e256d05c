package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ic.VLog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a bridge between its page and Java: the page calls the handlers added with
 * addJavaHandler (see BridgeUtils), and Java calls page functions with callJs. Page events go to
 * the WebCallBack; with cookies on, each load gives the address the client's cookies.
 */
public class CommonWebView extends WebView implements IBridge {

    private static final String TAG = "CommonWebView";
    static final int REQUEST_CODE_FILE_CHOOSER = 0x5746;

    private final Map<String, CallBack> mJavaHandlers = new HashMap<String, CallBack>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private WebCallBack mWebCallBack;
    private NotCompatiblityHandler mNotCompatiblityHandler;
    private HtmlWebViewClient mHtmlWebViewClient;
    private ValueCallback<Uri[]> mFilePathCallback;
    private boolean mCookieEnabled;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new HtmlWebViewClient(context, this, this));
        setWebChromeClient(new HtmlWebChromeClient(context));
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        mHtmlWebViewClient = client instanceof HtmlWebViewClient ? (HtmlWebViewClient) client : null;
    }

    public void setWebCallBack(WebCallBack webCallBack) {
        mWebCallBack = webCallBack;
    }

    public WebCallBack getWebCallBack() {
        return mWebCallBack;
    }

    public void setNotCompatiblityHandler(NotCompatiblityHandler handler) {
        mNotCompatiblityHandler = handler;
    }

    public NotCompatiblityHandler getNotCompatiblityHandler() {
        return mNotCompatiblityHandler;
    }

    /** Whether pages may keep cookies and get the client's cookies on each load. */
    public void enableCookie(boolean enable) {
        mCookieEnabled = enable;
        CookieManager.getInstance().setAcceptCookie(enable);
    }

    @Override
    public void loadUrl(String url) {
        if (mCookieEnabled && mHtmlWebViewClient != null) {
            mHtmlWebViewClient.setCookies(url);
        }
        super.loadUrl(url);
    }

    public void addJavaHandler(String handlerName, CallBack callBack) {
        mJavaHandlers.put(handlerName, callBack);
    }

    @Override
    public boolean execute(String handlerName, String data, String callbackName) {
        CallBack handler = mJavaHandlers.get(handlerName);
        if (handler == null) {
            return false;
        }
        try {
            handler.onCallBack(data, callbackName);
        } catch (Exception e) {
            VLog.e(TAG, "java handler failed: " + handlerName, e);
            if (mNotCompatiblityHandler != null) {
                mNotCompatiblityHandler.catchNotCompatiblityByLocal(handlerName, e);
            }
        }
        return true;
    }

    /**
     * Calls the page function functionName with data as its one string argument; its return
     * value, as JSON, goes to backMethod when one is given.
     */
    public void callJs(String functionName, CallBack backMethod, String data) {
        evaluate(functionName + "(" + argument(data) + ")", functionName, backMethod);
    }

    /** Like callJs, for a page function that may not exist: then nothing happens. */
    public void requestJs(String functionName, CallBack backMethod, String data) {
        evaluate("typeof " + functionName + " === 'function' && " + functionName + "(" + argument(data) + ")",
                functionName, backMethod);
    }

    private static String argument(String data) {
        return data == null ? "" : JSONObject.quote(data);
    }

    /** Runs on the main thread, wherever the caller is. */
    private void evaluate(final String script, final String functionName, final CallBack backMethod) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, backMethod == null ? null : new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        backMethod.onCallBack(value, functionName);
                    }
                });
            }
        });
    }

    /** Goes back the given number of pages; false, staying put, when there are not that many. */
    public boolean goBackToCorrectPage(int steps) {
        if (steps <= 0 || !canGoBackOrForward(-steps)) {
            return false;
        }
        goBackOrForward(-steps);
        return true;
    }

    void setFilePathCallback(ValueCallback<Uri[]> callback) {
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = callback;
    }

    /** Hands the result of the file picker a page opened back to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FILE_CHOOSER && mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFilePathCallback = null;
        }
    }
}
