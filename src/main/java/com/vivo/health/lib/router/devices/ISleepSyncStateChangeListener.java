package com.vivo.health.lib.router.devices;

/**
 * Follows the sync of sleep data from the watch.
 */
public interface ISleepSyncStateChangeListener {

    void onStateChange(int sleepSyncState);

    void onProgress(ProgressInfo info);
}
