package com.vivo.framework.bean;

import java.util.Objects;

/**
 * Height climbed up and down (metres) in the hour that starts at timestamp (milliseconds); synced marks
 * hours the cloud already has. Two beans of the same hour are equal, whatever their values, so an hour
 * can be looked up in a list.
 */
public class ClimbHourBean {

    private long timestamp;
    private float up;
    private float down;
    private boolean synced;

    public ClimbHourBean() {
    }

    public ClimbHourBean(long timestamp, float up, float down, boolean synced) {
        this.timestamp = timestamp;
        this.up = up;
        this.down = down;
        this.synced = synced;
    }

    public ClimbHourBean(long timestamp) {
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

    public boolean getSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /**
     * Two beans are equal when their timestamp matches.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ClimbHourBean)) {
            return false;
        }
        ClimbHourBean other = (ClimbHourBean) o;
        return timestamp == other.timestamp;
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp);
    }

    @Override
    public String toString() {
        return "ClimbHourBean{" + "timestamp=" + timestamp
                + ", up=" + up
                + ", down=" + down
                + ", synced=" + synced + "}";
    }
}
