package com.vivo.health.lib.router.physical;

/**
 * The calorie of one period, as handed to the system health store: start and end in milliseconds.
 */
public class HealthKitCalorieInfo {
    public long startTime;
    public long endTime;
    public float calorie;

    @Override
    public String toString() {
        return "HealthKitCalorieInfo{" + "startTime=" + startTime + ", endTime=" + endTime + ", calorie=" + calorie + '}';
    }
}
