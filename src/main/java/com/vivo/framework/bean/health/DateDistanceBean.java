package com.vivo.framework.bean.health;

import java.util.Objects;

/**
 * Distance (metres) walked on the day that starts at timestamp (milliseconds). Two beans of the same
 * day are equal, whatever their values, so a day can be looked up in a list.
 */
public class DateDistanceBean {

    private long timestamp;
    private float value;

    public DateDistanceBean() {
    }

    public DateDistanceBean(long timestamp, float value) {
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

    /**
     * Two beans are equal when their timestamp matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DateDistanceBean)) {
            return false;
        }
        DateDistanceBean other = (DateDistanceBean) o;
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return "DateDistanceBean{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
