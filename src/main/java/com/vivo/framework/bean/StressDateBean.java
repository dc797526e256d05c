package com.vivo.framework.bean;

/**
 * Stress value of one day (week and month charts), keyed by the day timestamp in milliseconds.
 */
public class StressDateBean {

    private long timestamp;
    private int value;

    public StressDateBean() {
    }

    public StressDateBean(long timestamp, int value) {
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
        return "StressDateBean{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
