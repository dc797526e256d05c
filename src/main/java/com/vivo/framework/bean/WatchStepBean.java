/*
 * Holds one timestamped step count as a plain mutable value, filled by the constructor or the
 * setters.
 */
package com.vivo.framework.bean;

/**
 * Steps counted by the watch in the slot that starts at timestamp (milliseconds).
 */
public class WatchStepBean {

    private long timestamp;
    private int step;

    public WatchStepBean() {
    }

    public WatchStepBean(long timestamp, int step) {
        this.timestamp = timestamp;
        this.step = step;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getStep() {
        return step;
    }

    /**
     * Accepts any int, including negative values.
     */
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        // For example, timestamp 0 and step 120 print as "WatchStepBean{timestamp=0, step=120}".
        return "WatchStepBean{" + "timestamp=" + timestamp
                + ", step=" + step + "}";
    }
}
