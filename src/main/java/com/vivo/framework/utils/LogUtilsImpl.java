/*
 * Exposes the static LogUtils methods as an ILogUtils and ILog service registered with ARouter
 * under /common/log. Each method forwards tag, message and throwable unchanged and returns the
 * LogUtils result.
 */
package com.vivo.framework.utils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.flip.ILog;
import com.vivo.health.lib.router.log.ILogUtils;

@Route(path = "/common/log")
public class LogUtilsImpl implements ILogUtils, ILog {

    @Override
    public int d(String tag, String msg) {
        return LogUtils.d(tag, msg);
    }

    @Override
    public int d(String tag, String msg, Throwable tr) {
        return LogUtils.d(tag, msg, tr);
    }

    @Override
    public int e(String tag, String msg) {
        return LogUtils.e(tag, msg);
    }

    @Override
    public int i(String tag, String msg) {
        return LogUtils.i(tag, msg);
    }

    @Override
    public int w(String tag, String msg) {
        return LogUtils.w(tag, msg);
    }

    /**
     * Nothing to set up, since LogUtils is used through its static methods.
     */
    @Override
    public void init(Context context) {

    }
}
