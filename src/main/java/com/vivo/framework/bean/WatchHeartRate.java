/*
 * Holds one timestamped heart rate sample as a plain mutable value. The no-argument constructor
 * leaves timestamp and value at 0 until the setters run.
 */
package com.vivo.framework.bean;

/**
 * One heart rate value (bpm) the watch measured at timestamp (milliseconds).
 */
public class WatchHeartRate {

    private long timestamp;
    private int value;

    public WatchHeartRate() {
    }

    public WatchHeartRate(long timestamp, int value) {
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
        // Prints both fields, for example timestamp 1000 and value 72 give
        // "WatchHeartRate{timestamp=1000, value=72}".
        return "WatchHeartRate{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
