package com.vivo.health.lib.router.sport;

/**
 * A decimal value at a point in time (milliseconds); base of the step service's decimal series.
 */
public class TimeFloatData {
    public long timestamp;
    public float value;

    public TimeFloatData() {
    }

    public TimeFloatData(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{timestamp=" + timestamp + ", value=" + value + '}';
    }
}
