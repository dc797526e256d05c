package com.vivo.webviewsdk.utils;

import android.util.Log;

/**
 * The web view SDK's log, every tag prefixed with "WebViewSDK.".
 */
public final class Logit {

    private Logit() {
    }

    public static void d(String tag, String message) {
        Log.d("WebViewSDK." + tag, message);
    }

    public static void e(String tag, String message) {
        Log.e("WebViewSDK." + tag, message);
    }
}
