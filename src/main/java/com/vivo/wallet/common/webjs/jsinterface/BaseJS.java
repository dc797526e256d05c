/*
 * Shared base for JavaScript bridge objects, holding the context, a NumberManager, the WebView and
 * the client package name. The three-argument constructor sets all fields and then calls the
 * subclass's initJSHander; the one-argument constructor leaves the WebView and package name null
 * and never calls it.
 */
package com.vivo.wallet.common.webjs.jsinterface;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.wallet.common.utils.WLog;
import com.vivo.wallet.common.webjs.NumberManager;

import org.json.JSONObject;

public abstract class BaseJS {
    private static final String TAG = "BaseJS";
    protected static final String CB_DATA_PHONENUM = "phonenum";
    protected CommonWebView mWebView;
    protected NumberManager mNumberManager;
    protected Context mContext;
    protected String mClientPkgName;

    public BaseJS(Context context) {
        mContext = context;
        mNumberManager = new NumberManager(context);
    }

    public BaseJS(Context context, CommonWebView webView, String pkgName) {
        mContext = context;
        mNumberManager = new NumberManager(context);
        mWebView = webView;
        mClientPkgName = pkgName;
        initJSHander();
    }

    protected abstract void initJSHander();

    /**
     * Reads the "phonenum" string from a JSON callback payload, so {"phonenum":"123"} yields
     * "123"; invalid JSON or a missing key yields "".
     */
    protected String parseNum(String strCb) {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject(strCb);
            result = jsonObject.getString(CB_DATA_PHONENUM);
        } catch (Exception e) {
            WLog.e(TAG, "parse num fail, error: " + e.getMessage());
        }
        return result;
    }

}
