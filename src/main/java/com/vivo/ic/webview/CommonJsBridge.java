package com.vivo.ic.webview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The bridge commands every page may use when the app registered no Java handler of the same
 * name: login, share, webViewFull and copy. Each gets the page's data and its callback name.
 */
public abstract class CommonJsBridge {

    public static final String LOGIN = "login";
    public static final String SHARE = "share";
    public static final String WEB_VIEW_FULL = "webViewFull";
    public static final String COPY = "copy";

    /** Set by the HtmlWebViewClient that serves this bridge. */
    Context mContext;

    public abstract void login(String data, String callbackName);

    public abstract void share(String data, String callbackName);

    public abstract void webViewFull(String data, String callbackName);

    /** Puts the "text" of the page's JSON on the clipboard; bad JSON throws. */
    public void copy(String data, String callbackName) throws Exception {
        String text = new JSONObject(data).optString("text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(COPY, text));
    }

    /** Runs the command named handlerName; false when it is none of the four. */
    boolean invoke(String handlerName, String data, String callbackName) throws Exception {
        if (LOGIN.equals(handlerName)) {
            login(data, callbackName);
        } else if (SHARE.equals(handlerName)) {
            share(data, callbackName);
        } else if (WEB_VIEW_FULL.equals(handlerName)) {
            webViewFull(data, callbackName);
        } else if (COPY.equals(handlerName)) {
            copy(data, callbackName);
        } else {
            return false;
        }
        return true;
    }
}
