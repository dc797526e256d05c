package com.vivo.health.physical.network.entity;

/**
 * A value of a health chart at a time (milliseconds): steps, metres, kilocalories, a weight…
 */
public class BasePoint {
    private long timestamp;
    private float value;

    public BasePoint() {
    }

    public BasePoint(long timestamp, float value) {
        this.timestamp = timestamp;
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{timestamp=" + timestamp + ", value=" + value + '}';
    }
}
