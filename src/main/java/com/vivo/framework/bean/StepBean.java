/*
 * Mutable pair of a slot start time and a step count, with accessors and a debug string. It has
 * the same two fields as PhoneStepBean but is a separate type, so the two are not interchangeable.
 */
package com.vivo.framework.bean;

/**
 * Steps of the slot that starts at timestamp (milliseconds).
 */
public class StepBean {

    private long timestamp;
    private int step;

    public StepBean() {
    }

    public StepBean(long timestamp, int step) {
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

    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public String toString() {
        return "StepBean{" + "timestamp=" + timestamp
                + ", step=" + step + "}";
    }
}
