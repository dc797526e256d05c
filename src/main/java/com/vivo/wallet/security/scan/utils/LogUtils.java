/*
 * Static wrappers that pass each tag and message unchanged to the VLog method of the same level;
 * the class is marked deprecated.
 */
package com.vivo.wallet.security.scan.utils;

import com.vivo.ic.VLog;

@Deprecated
public class LogUtils {

    public static void v(String tag, String content) {
        VLog.v(tag, content);
    }

    public static void d(String tag, String content) {
        VLog.d(tag, content);
    }

    public static void i(String tag, String content) {
        VLog.i(tag, content);
    }

    public static void w(String tag, String content) {
        VLog.w(tag, content);
    }

    public static void e(String tag, String content) {
        VLog.e(tag, content);
    }
}
