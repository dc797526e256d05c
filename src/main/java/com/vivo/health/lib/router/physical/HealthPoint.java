/*
 * Mutable holder of one integer health reading and its time, built either empty and filled through
 * setters or in one step by the two-argument constructor; toString() prints both fields for
 * logging.
 */
package com.vivo.health.lib.router.physical;

/**
 * One value of a health measure at a point in time (milliseconds).
 */
public class HealthPoint {
    private long timestamp;
    private int value;

    public HealthPoint() {
    }

    public HealthPoint(long timestamp, int value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "HealthPoint{" + "timestamp=" + timestamp + ", value=" + value + '}';
    }
}
