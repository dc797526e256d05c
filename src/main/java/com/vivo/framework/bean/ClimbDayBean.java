package com.vivo.framework.bean;

import java.util.Objects;

/**
 * Height climbed up and down (metres) on the day that starts at timestamp (milliseconds). Two beans of
 * the same day are equal, whatever their values, so a day can be looked up in a list.
 */
public class ClimbDayBean {

    private long timestamp;
    private float up;
    private float down;

    public ClimbDayBean() {
    }

    public ClimbDayBean(long timestamp, float up, float down) {
        this.timestamp = timestamp;
        this.up = up;
        this.down = down;
    }

    public ClimbDayBean(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getUp() {
        return up;
    }

    public void setUp(float up) {
        this.up = up;
    }

    public float getDown() {
        return down;
    }

    public void setDown(float down) {
        this.down = down;
    }

    /**
     * Two beans are equal when their timestamp matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClimbDayBean)) {
            return false;
        }
        ClimbDayBean other = (ClimbDayBean) o;
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return "ClimbDayBean{" + "timestamp=" + timestamp
                + ", up=" + up
                + ", down=" + down + "}";
    }
}
