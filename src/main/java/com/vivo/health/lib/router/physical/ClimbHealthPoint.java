/*
 * Mutable holder of one climb sample, a time and a height, with a no-argument constructor and
 * setters so it can be built empty and filled field by field; toString() prints both fields for
 * logging.
 */
package com.vivo.health.lib.router.physical;

/**
 * Height climbed (in metres) up to a point in time (milliseconds).
 */
public class ClimbHealthPoint {
    private long timestamp;
    private float height;

    public ClimbHealthPoint() {
    }

    public ClimbHealthPoint(long timestamp, float height) {
        this.timestamp = timestamp;
        this.height = height;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "ClimbHealthPoint{" + "timestamp=" + timestamp + ", height=" + height + '}';
    }
}
