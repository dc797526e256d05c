package com.vivo.health.lib.router.physical;

/**
 * The step count of one period, as handed to the system health store: start and end in milliseconds.
 */
public class HealthKitStepInfo {
    public long startTime;
    public long endTime;
    public int step;

    @Override
    public String toString() {
        return "HealthKitStepInfo{" + "startTime=" + startTime + ", endTime=" + endTime + ", step=" + step + '}';
    }
}
