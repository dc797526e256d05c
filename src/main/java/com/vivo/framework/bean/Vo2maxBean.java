/*
 * Mutable pair of a timestamp and a float VO2max value. The value is stored as given with no range
 * check, and a default-constructed instance reports 0 for both.
 */
package com.vivo.framework.bean;

/**
 * VO2max (ml/kg/min) of the physical state record at timestamp (milliseconds).
 */
public class Vo2maxBean {

    private long timestamp;
    /**
     * A float, so a value such as 45.5 keeps its fraction.
     */
    private float vo2max;

    public Vo2maxBean() {
    }

    public Vo2maxBean(long timestamp, float vo2max) {
        this.timestamp = timestamp;
        this.vo2max = vo2max;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public float getVo2max() {
        return vo2max;
    }

    public void setVo2max(float vo2max) {
        this.vo2max = vo2max;
    }

    @Override
    public String toString() {
        return "Vo2maxBean{" + "timestamp=" + timestamp
                + ", vo2max=" + vo2max + "}";
    }
}
