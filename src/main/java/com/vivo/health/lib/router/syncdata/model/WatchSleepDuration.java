/*
 * Describes one sleep-stage span by its start and end, together with a low-accuracy flag. The
 * duration is derived from the two ends and is not stored.
 */
package com.vivo.health.lib.router.syncdata.model;

/**
 * One sleep stage interval, in milliseconds. lowAccuracy marks an interval the watch measured
 * with reduced confidence.
 */
public class WatchSleepDuration {
    private long startTime;
    private long endTime;
    public boolean lowAccuracy;

    public WatchSleepDuration() {
    }

    public WatchSleepDuration(long startTime, long endTime, boolean lowAccuracy) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.lowAccuracy = lowAccuracy;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Subtracts the start from the end, so 1,000 to 4,600 gives 3,600. Nothing checks their order,
     * so an end before the start yields a negative duration.
     */
    public long getDuration() {
        return endTime - startTime;
    }

    @Override
    public String toString() {
        return "WatchSleepDuration{" + startTime + "-" + endTime + (lowAccuracy ? ", lowAccuracy" : "") + '}';
    }
}
