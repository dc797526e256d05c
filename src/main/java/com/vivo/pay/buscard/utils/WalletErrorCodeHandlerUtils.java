/*
 * Checks a wallet error code against four fixed values and, on a match, opens the unlogon screen
 * by ARouter route with the code and message as extras. It returns true only when it opens that
 * screen. Both code and message must be non-empty, so a matching code with an empty message
 * returns false and opens nothing.
 */
package com.vivo.pay.buscard.utils;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.pay.base.common.util.Logger;

public class WalletErrorCodeHandlerUtils {


    /**
     * Opens the unlogon page for the wallet error codes checked below and reports whether it did.
     */

    public static boolean handlerUnLogin(String errorCode, String errorMessage) {

        if (TextUtils.isEmpty(errorCode) || TextUtils.isEmpty(errorMessage)) {
            Logger.d("WalletErrorCodeHandlerUtils", "handlerUnLogin errorCode: " + errorCode + " , message: " + errorMessage);
            return false;
        }

        if ("20004".equals(errorCode)
                || "20002".equals(errorCode)
                || "20005".equals(errorCode)
                || "20014".equals(errorCode)) {
            Logger.d("WalletErrorCodeHandlerUtils", "进入: " + errorCode + " , message: " + errorMessage);
            // greenChannel sends the navigation past the route interceptors; the extras are named
            // errorcode and errorMsg.
            ARouter.getInstance().build("/login/unlogon_activity")
                    .withString("errorcode", errorCode)
                    .withString("errorMsg", errorMessage)
                    .greenChannel()
                    .navigation();
            return true;
        }

        return false;
    }
}
