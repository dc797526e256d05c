/*
 * Wraps logging so that each tag gets the OpenSearchSDK. prefix. Debug output obeys the enabled
 * flag, while error output is always written.
 */
package com.vivo.globalsearch.model.utils;

import vivo.util.VLog;

/**
 * 日志包装类，统一添加 OpenSearchSDK. 前缀
 */
public final class Logit {

    public static boolean enabled = true;

    public static void d(String tag, String message) {
        if (enabled) {
            VLog.d("OpenSearchSDK." + tag, message);
        }
    }

    public static void e(String tag, String message, Throwable e) {
        VLog.e("OpenSearchSDK." + tag, message, e);
    }
}
