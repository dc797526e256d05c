package com.vivo.framework.bean;

/**
 * Climb of one slot of today's activity on the device: height up and down (metres) in the slot that
 * starts at timestamp (milliseconds).
 */
public class SportTodayActivity_Climb {

    private long timestamp;
    private float up;
    private float down;

    public SportTodayActivity_Climb() {
    }

    public SportTodayActivity_Climb(long timestamp, float up, float down) {
        this.timestamp = timestamp;
        this.up = up;
        this.down = down;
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

    @Override
    public String toString() {
        return "SportTodayActivity_Climb{" + "timestamp=" + timestamp
                + ", up=" + up
                + ", down=" + down + "}";
    }
}
