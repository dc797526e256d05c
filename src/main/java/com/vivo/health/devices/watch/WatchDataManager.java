package com.vivo.health.devices.watch;

import com.vivo.framework.upload.UploadDataHelper;
import com.vivo.framework.utils.LogUtils;

/**
 * Whether the health and sport data of the watch have been synced since the app started. After a
 * health sync the data can be passed on at once to the upload that feeds WeChat sport.
 */
public class WatchDataManager {

    private static final String TAG = "WatchDataManager";
    private static volatile WatchDataManager instance;

    private volatile boolean healthDataSynced;
    private volatile boolean sportDataSynced;
    private volatile long lastHealthSyncTime;

    public static WatchDataManager getInstance() {
        if (instance == null) {
            synchronized (WatchDataManager.class) {
                if (instance == null) {
                    instance = new WatchDataManager();
                }
            }
        }
        return instance;
    }

    public void setHealthDataSynced(boolean synced) {
        healthDataSynced = synced;
        if (synced) {
            lastHealthSyncTime = System.currentTimeMillis();
        }
    }

    public boolean isHealthDataSynced() {
        return healthDataSynced;
    }

    public void setSportDataSynced(boolean synced) {
        sportDataSynced = synced;
    }

    public boolean isSportDataSynced() {
        return sportDataSynced;
    }

    public long getLastHealthSyncTime() {
        return lastHealthSyncTime;
    }

    public void onHealthDataSynced(boolean dispatchToProvider) {
        setHealthDataSynced(true);
        LogUtils.d(TAG, "onHealthDataSynced dispatch:" + dispatchToProvider);
        if (dispatchToProvider) {
            UploadDataHelper.getInstance().uploadNow("WECHAT_DATA");
        }
    }
}
