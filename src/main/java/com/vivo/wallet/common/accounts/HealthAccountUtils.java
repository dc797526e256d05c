/*
 * Static account helpers that resolve IAccountService through the ARouter path
 * "/moduleAccount/provider" on every call. isLogin returns false when no service is found. The
 * name, token and phone helpers return empty strings without consulting the service.
 */
package com.vivo.wallet.common.accounts;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;

public class HealthAccountUtils {

    public static boolean isLogin(Context context) {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            return mService.isLogin();
        }
        return false;
    }

    public static String getUserName(Context context) {
        return "";
    }

    public static String getvivoToken(Context context) {
        return "";
    }

    public static String getPhoneNum(Context context) {
        return "";
    }

    /**
     * Calls getAccountInfo on the service without keeping its result.
     */
    public static void getAccount() {
        IAccountService mService = (IAccountService) ARouter.getInstance().build("/moduleAccount/provider").navigation();
        if (mService != null) {
            mService.getAccountInfo();
        }
    }
}
