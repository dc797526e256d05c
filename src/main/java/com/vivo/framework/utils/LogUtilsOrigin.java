/*
 * ILogger that sends each call straight to VLog at the matching level and returns VLog's result,
 * with no file output and no level filtering. The method-named variants map onto VLog's
 * three-argument overloads: warnWithThrowable to w, verboseWithThrowable to v and
 * infoWithThrowable to i.
 */
package com.vivo.framework.utils;

import vivo.util.VLog;

public class LogUtilsOrigin implements ILogger {

    @Override
    public int w(String tag, String msg) {
        return VLog.w(tag, msg);
    }

    @Override
    public int verboseWithThrowable(String tag, String msg, Throwable e) {
        return VLog.v(tag, msg, e);
    }

    @Override
    public int i(String tag, String msg) {
        return VLog.i(tag, msg);
    }

    @Override
    public int v(String tag, String msg) {
        return VLog.v(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable e) {
        return VLog.d(tag, msg, e);
    }

    @Override
    public int e(String tag, String msg, Throwable e) {
        return VLog.e(tag, msg, e);
    }

    @Override
    public int infoWithThrowable(String tag, String msg, Throwable e) {
        return VLog.i(tag, msg, e);
    }

    @Override
    public int wtfWithThrowable(String tag, String msg, Throwable tr) {
        return VLog.wtf(tag, msg, tr);
    }

    /**
     * Unlike LogWriterImp, which routes wtf to VLog.e, this goes to VLog.wtf.
     */
    @Override
    public int wtf(String tag, String msg) {
        return VLog.wtf(tag, msg);
    }

    @Override
    public int d(String tag, String msg) {
        return VLog.d(tag, msg);
    }

    @Override
    public int warnWithThrowable(String tag, String msg, Throwable e) {
        return VLog.w(tag, msg, e);
    }

    @Override
    public int e(String tag, String msg) {
        return VLog.e(tag, msg);
    }
}
