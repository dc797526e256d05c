package com.vivo.framework.bean.health;

import java.util.Objects;

/**
 * Calories burned on the day that starts at timestamp (milliseconds). Two beans of the same day are
 * equal, whatever their values, so a day can be looked up in a list.
 */
public class DateCalorieBean {

    private long timestamp;
    private float value;

    public DateCalorieBean() {
    }

    public DateCalorieBean(long timestamp, float value) {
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
        if (!(o instanceof DateCalorieBean)) {
            return false;
        }
        DateCalorieBean other = (DateCalorieBean) o;
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return "DateCalorieBean{" + "timestamp=" + timestamp
                + ", value=" + value + "}";
    }
}
