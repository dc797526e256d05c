package com.vivo.framework.monitor;

import com.vivo.framework.utils.LogUtils;

/**
 * Switch of the runtime monitors: they run on debug builds of the system, where debug logs are
 * on.
 */
public class MonitorCommonUtils {

    private MonitorCommonUtils() {
    }

    public static boolean isMonitorEnabled() {
        return LogUtils.debugLogEnabled;
    }
}
