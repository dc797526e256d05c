/*
 * Records one lactate threshold result: the time in milliseconds when it was measured, the heart
 * rate in bpm and the speed at that heart rate, both as floats. The no-argument constructor leaves
 * all three at 0.
 */
package com.vivo.framework.bean;

/**
 * Lactate threshold measured at timestamp (milliseconds): the heart rate (bpm) and the speed at it.
 */
public class LactateThreshold {

    private long timestamp;
    private float hr;
    private float speed;

    public LactateThreshold() {
    }

    public LactateThreshold(long timestamp, float hr, float speed) {
        this.timestamp = timestamp;
        this.hr = hr;
        this.speed = speed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getHr() {
        return hr;
    }

    public void setHr(float hr) {
        this.hr = hr;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Prints hr and speed as floats, for example 165.0 rather than 165.
        return "LactateThreshold{" + "timestamp=" + timestamp
                + ", hr=" + hr
                + ", speed=" + speed + "}";
    }
}
