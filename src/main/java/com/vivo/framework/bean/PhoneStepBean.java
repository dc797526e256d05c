/*
 * Plain mutable holder pairing a slot start time with a step count. It has no behaviour beyond
 * accessors and a debug string, so a caller can build it empty and fill it, or pass both values to
 * the constructor.
 */
package com.vivo.framework.bean;

/**
 * Steps counted by the phone in the slot that starts at timestamp (milliseconds).
 */
public class PhoneStepBean {

    private long timestamp;
    private int step;

    public PhoneStepBean() {
    }

    public PhoneStepBean(long timestamp, int step) {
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
        return "PhoneStepBean{" + "timestamp=" + timestamp
                + ", step=" + step + "}";
    }
}
