/*
 * Mutable holder for one stress value plus an upload flag. The flag is only read and written
 * through its accessors; nothing here sets it when an upload happens.
 */
package com.vivo.framework.bean;

/**
 * One stress sample of a day, keyed by its timestamp in milliseconds. isUploaded marks samples
 * the cloud already has.
 */
public class StressBean {

    private long timestamp;
    private int value;
    /**
     * Defaults to false with the no-argument constructor. Its getter is named getIsUploaded rather
     * than isUploaded.
     */
    private boolean isUploaded;

    public StressBean() {
    }

    public StressBean(long timestamp, int value, boolean isUploaded) {
        this.timestamp = timestamp;
        this.value = value;
        this.isUploaded = isUploaded;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    @Override
    public String toString() {
        return "StressBean{" + "timestamp=" + timestamp
                + ", value=" + value
                + ", isUploaded=" + isUploaded + "}";
    }
}
