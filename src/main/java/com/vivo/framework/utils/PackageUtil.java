/*
 * Tells whether two partner apps are installed by looking up their package names through
 * AppUtils.isAppInstalled with the given context.
 */
package com.vivo.framework.utils;

import android.content.Context;

/**
 * Whether apps the app works with are installed.
 */
public class PackageUtil {
    private static final String WECHAT = "com.tencent.mm";
    private static final String ALIPAY = "com.eg.android.AlipayGphone";

    private PackageUtil() {
    }

    public static boolean isWeixinAvilible(Context context) {
        return AppUtils.isAppInstalled(context, WECHAT);
    }

    public static boolean isAliPayInstalled(Context context) {
        return AppUtils.isAppInstalled(context, ALIPAY);
    }
}
