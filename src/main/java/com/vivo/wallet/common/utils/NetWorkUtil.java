/*
 * Opens the system network settings for a context, logging and returning when the context is null
 * and logging any exception thrown while starting the screen.
 */
package com.vivo.wallet.common.utils;

import android.content.Context;

import com.vivo.pay.base.common.util.Logger;

public class NetWorkUtil {
    private static final String TAG = "NetWorkUtil";

    /**
     * 进入无线局域网
     */
    public static void toNetworkSettings(Context context) {
        if (context == null) {
            Logger.e(TAG, "toNetworkSettings error: context is null");
            return;
        }
        try {
            NetworkSettingsUtils.startNetworkPanel(context, null);
        } catch (Exception exp) {
            Logger.e(TAG, "toNetworkSettings error: " + exp);
        }
    }
}
