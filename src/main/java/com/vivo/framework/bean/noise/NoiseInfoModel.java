/*
 * Holds one noise sample as a timestamp and a decibel value, stored and returned as given, with
 * toString for logs.
 */
package com.vivo.framework.bean.noise;

/**
 * One ambient noise level (decibels) measured at timestamp (milliseconds).
 */
public class NoiseInfoModel {

    private long timestamp;
    private float value;

    /**
     * Both fields stay 0 until the setters run.
     */
    public NoiseInfoModel() {
    }

    /**
     * Timestamp comes first, then the decibel value.
     */
    public NoiseInfoModel(long timestamp, float value) {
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
        return "NoiseInfoModel{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
