/*
 * Mutable pair of a day start time and a total step count. The total is stored as given; it is not
 * summed here from slot beans such as StepBean or TodayStepBean.
 */
package com.vivo.framework.bean;

/**
 * Total steps of the day that starts at timestamp (milliseconds).
 */
public class TotalStepBean {

    private long timestamp;
    private int step;

    public TotalStepBean() {
    }

    public TotalStepBean(long timestamp, int step) {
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
        return "TotalStepBean{" + "timestamp=" + timestamp
                + ", step=" + step + "}";
    }
}
