package com.vivo.framework.bean.health;

import java.util.Objects;

/**
 * Step total of the day that starts at timestamp (milliseconds). Two beans of the same day are equal,
 * whatever their values, so a day can be looked up in a list.
 */
public class DateStepCountBean {

    private long timestamp;
    private int value;

    public DateStepCountBean() {
    }

    public DateStepCountBean(long timestamp, int value) {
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

    /**
     * Two beans are equal when their timestamp matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateStepCountBean)) {
            return false;
        }
        DateStepCountBean other = (DateStepCountBean) o;
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return "DateStepCountBean{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
