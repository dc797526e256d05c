package com.vivo.framework.bean;

/**
 * One sleep record of a day, filed under the day of timestamp (milliseconds).
 */
public class SleepDailyBean {

    private long timestamp;

    public SleepDailyBean() {
    }

    public SleepDailyBean(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "SleepDailyBean{" + "timestamp=" + timestamp + "}";
    }
}
