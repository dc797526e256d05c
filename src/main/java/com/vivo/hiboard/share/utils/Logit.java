package com.vivo.hiboard.share.utils;

import android.util.Log;

/**
 * The share SDK's log, every tag prefixed with "ShareSDK.".
 */
public final class Logit {

    private Logit() {
    }

    public static void d(String tag, String message) {
        Log.d("ShareSDK." + tag, message);
    }
}
