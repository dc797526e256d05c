package com.vivo.framework.bean.sport;

/**
 * Lactate threshold of a physical state record: the heart rate (hr, bpm) and the speed at the
 * threshold, and when it was measured (timestamp, milliseconds).
 */
public class LactateTdModel {

    private long timestamp;
    private float hr;
    private float speed;

    public LactateTdModel() {
    }

    public LactateTdModel(float hr, float speed) {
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
        return "LactateTdModel{timestamp=" + timestamp + ", hr=" + hr + ", speed=" + speed + "}";
    }
}
