package com.vivo.health.lib.router.physical;

/**
 * The distance of one period, as handed to the system health store: start and end in milliseconds.
 */
public class HealthKitDistanceInfo {
    public long startTime;
    public long endTime;
    public float distance;

    @Override
    public String toString() {
        return "HealthKitDistanceInfo{" + "startTime=" + startTime + ", endTime=" + endTime + ", distance=" + distance + '}';
    }
}
