/*
 * Thin logging facade: each of the ten methods forwards its tag, message and optional throwable to
 * the matching VLog level. No filtering, formatting or level checks happen here.
 */
package com.vivo.wallet.common.utils;

import com.vivo.ic.VLog;

public class WLog {
    /**
     * The two overloads for each level differ only in whether a Throwable is passed along.
     */
    public static void v(String tag, String msgs){
        VLog.v(tag, msgs);
    }

    public static void v(String tag, String msgs, Throwable tr){
        VLog.v(tag, msgs, tr);
    }

    public static void d(String tag, String msgs){
        VLog.d(tag, msgs);
    }

    public static void d(String tag, String msgs, Throwable tr){
        VLog.d(tag, msgs, tr);
    }

    public static void i(String tag, String msgs){
        VLog.i(tag, msgs);
    }

    public static void i(String tag, String msgs, Throwable tr){
        VLog.i(tag, msgs, tr);
    }

    public static void w(String tag, String msgs){
        VLog.w(tag, msgs);
    }

    public static void w(String tag, String msgs, Throwable tr){
        VLog.w(tag, msgs, tr);
    }

    public static void e(String tag, String msgs){
        VLog.e(tag, msgs);
    }

    public static void e(String tag, String msgs, Throwable tr){
        VLog.e(tag, msgs, tr);
    }
}
