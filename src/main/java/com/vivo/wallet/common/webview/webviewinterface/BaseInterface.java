/*
 * Base for native handlers that an H5 page calls through a CommonWebView: the two-argument
 * constructor stores the activity and view, then calls the subclass's registerHandler, and the
 * handlers answer the page through excuteJsCallBack.
 */
package com.vivo.wallet.common.webview.webviewinterface;

import android.text.TextUtils;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.BaseActivity;
import com.vivo.wallet.common.utils.WLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInterface {
    private static final String TAG = "BaseInterface";
    protected BaseActivity mContext;
    protected CommonWebView mWebView;

    /**
     * Leaves mWebView null and registers nothing, so both excuteJsCallBack overloads do nothing.
     */
    public BaseInterface(BaseActivity context) {
        mContext = context;
    }

    public BaseInterface(BaseActivity context, CommonWebView webView) {
        mContext = context;
        mWebView = webView;
        // Runs before any subclass constructor body, so subclass fields are still unset here;
        // handlers may read them only when invoked.
        registerHandler();
    }

    protected void excuteJsCallBack(String callBack, boolean result, String data) {
        if (mWebView != null && !TextUtils.isEmpty(callBack)) {
            JSONObject res = new JSONObject();
            try {
                res.put("result", result);
                // With null data the reply holds only the result key.
                res.put("data", data);
            } catch (JSONException e) {
                WLog.d(TAG, e.getMessage());
            }
            mWebView.callJs(callBack, null, res.toString());
        }
    }

    @Deprecated
    protected void excuteJsCallBack(String callBack, String result) {
        if (mWebView != null && !TextUtils.isEmpty(callBack)) {
            mWebView.callJs(callBack, null, result);
        }
    }

    /**
     * 各继承本基类的子类，在这里注册H5调用Native方法
     */
    protected abstract void registerHandler();

}
