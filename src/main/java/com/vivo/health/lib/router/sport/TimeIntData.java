package com.vivo.health.lib.router.sport;

/**
 * An integer value at a point in time (milliseconds); base of the step service's integer series.
 */
public class TimeIntData {
    public long timestamp;
    public int value;

    public TimeIntData() {
    }

    public TimeIntData(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{timestamp=" + timestamp + ", value=" + value + '}';
    }
}
