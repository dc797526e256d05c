/*
 * Holds, for the whole process, the version data of the watch last passed to updateWatchVersion.
 * Readers get null until the first update.
 */
package com.vivo.framework.devices.process.dev;

import com.vivo.framework.CenterManager.WatchVersionData;
import com.vivo.framework.utils.LogUtils;

/**
 * State of the device connection process: the business versions of the watch connected last.
 */
public class ConnProcessManager {
    private static final String TAG = "ConnProcessManager";
    private static final ConnProcessManager INSTANCE = new ConnProcessManager();

    /**
     * Volatile so a reader on another thread sees the latest object assigned. Updates replace the
     * object whole.
     */
    private volatile WatchVersionData watchVersionData;

    private ConnProcessManager() {
    }

    public static ConnProcessManager getInstance() {
        return INSTANCE;
    }

    public void updateWatchVersion(WatchVersionData data) {
        LogUtils.i(TAG, "updateWatchVersion " + data);
        this.watchVersionData = data;
    }

    public WatchVersionData getWatchVersionData() {
        return watchVersionData;
    }
}
