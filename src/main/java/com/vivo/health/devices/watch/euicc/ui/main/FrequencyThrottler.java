/*
 * Limits how often something may happen: tryAcquire succeeds and records the current wall-clock
 * time only when more than intervalMs has passed since lastTime, which starts at 0.
 */
package com.vivo.health.devices.watch.euicc.ui.main;

import androidx.annotation.VisibleForTesting;

public class FrequencyThrottler {

    public final long intervalMs;
    public long lastTime;

    public FrequencyThrottler(long intervalMs) {
        this.intervalMs = intervalMs;
        this.lastTime = 0;
    }

    public boolean tryAcquire() {
        if (isIntervalElapsed()) {
            updateLastTime();
            return true;
        }
        return false;
    }

    public boolean isIntervalElapsed() {
        // The comparison is strict: with intervalMs 1000 and lastTime 5000, a call at 6000 fails
        // and one at 6001 passes.
        return System.currentTimeMillis() - lastTime > intervalMs;
    }

    public void updateLastTime() {
        setLastTime(System.currentTimeMillis());
    }

    @VisibleForTesting
    public void setLastTime(long time) {
        lastTime = time;
    }
}
