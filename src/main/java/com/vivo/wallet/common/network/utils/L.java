/*
 * Logs error text to WLog under the tag OkHttp, but only while the static debug flag is true.
 */
package com.vivo.wallet.common.network.utils;

import com.vivo.wallet.common.utils.WLog;

/**
 * 请求相关日志打印封装
 */

public class L {
    private static boolean debug;

    public static void e(String text)
    {
        if(debug) {
            WLog.e("OkHttp", text);
        }
    }
}
