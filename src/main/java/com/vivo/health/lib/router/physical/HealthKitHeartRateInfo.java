package com.vivo.health.lib.router.physical;

/**
 * One heartRate reading, as handed to the system health store: the time in milliseconds and the value.
 */
public class HealthKitHeartRateInfo {
    public long timestamp;
    public int heartRate;

    @Override
    public String toString() {
        return "HealthKitHeartRateInfo{" + "timestamp=" + timestamp + ", heartRate=" + heartRate + '}';
    }
}
