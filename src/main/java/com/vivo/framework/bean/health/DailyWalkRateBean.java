/*
 * A mutable holder for one walking heart rate value and its two times. The constructor and setters
 * store values without checks, so the millisecond units and the upload flag hold only as far as
 * callers keep them.
 */
package com.vivo.framework.bean.health;

/**
 * Walking heart rate of the period that starts at timestamp (milliseconds), as the watch measured it
 * at measureTime (milliseconds). isUploaded marks values the cloud already has.
 */
public class DailyWalkRateBean {

    private long timestamp;
    private long measureTime;
    private int value;
    /**
     * Starts false after the no-argument constructor. The accessors are getIsUploaded and
     * setIsUploaded, named after the field.
     */
    private boolean isUploaded;

    public DailyWalkRateBean() {
    }

    /**
     * Copies the four arguments as given, without validation.
     */
    public DailyWalkRateBean(long timestamp, long measureTime, int value, boolean isUploaded) {
        this.timestamp = timestamp;
        this.measureTime = measureTime;
        this.value = value;
        this.isUploaded = isUploaded;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(long measureTime) {
        this.measureTime = measureTime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    /**
     * There is no equals or hashCode override, so two beans of the same period are distinct
     * objects in lists and sets.
     */
    @Override
    public String toString() {
        return "DailyWalkRateBean{" + "timestamp=" + timestamp
                + ", measureTime=" + measureTime
                + ", value=" + value
                + ", isUploaded=" + isUploaded + "}";
    }
}
