package com.vivo.health.lib.router.physical;

/**
 * One pressure reading, as handed to the system health store: the time in milliseconds and the value.
 */
public class HealthKitPressureInfo {
    public long timestamp;
    public int pressure;

    @Override
    public String toString() {
        return "HealthKitPressureInfo{" + "timestamp=" + timestamp + ", pressure=" + pressure + '}';
    }
}
