package com.vivo.ic.webview;

/**
 * A Java handler a page can call, or the receiver of a JavaScript result. data is the JSON the
 * page sent; callbackName names the page function that takes the answer.
 */
public interface CallBack {

    void onCallBack(String data, String callbackName);
}
