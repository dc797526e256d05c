package com.vivo.health.devices.watch;

import com.vivo.framework.utils.LogUtils;

/**
 * Logging of the watch code, with the devices prefix on each tag.
 */
public class LogUtil {

    private static final String PREFIX = "Devices-";

    public static void d(String tag, String msg) {
        LogUtils.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtils.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogUtils.e(PREFIX + tag, msg, tr);
    }
}
