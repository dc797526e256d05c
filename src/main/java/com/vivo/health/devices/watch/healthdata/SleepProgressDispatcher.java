package com.vivo.health.devices.watch.healthdata;

import com.vivo.health.lib.router.devices.ProgressInfo;

/**
 * Receives the progress of a sleep sync and passes it on to the listeners.
 */
public interface SleepProgressDispatcher {

    void dispatchSleepProgress(ProgressInfo info);
}
