/*
 * Carries one blood oxygen reading with a flag for whether it has been uploaded. The timestamp is
 * in milliseconds and the value is an int; the no-argument constructor leaves both at 0 and
 * isUploaded false.
 */
package com.vivo.framework.bean;

/**
 * One blood oxygen sample, keyed by its timestamp in milliseconds.
 */
public class HealthO2Bean {

    private long timestamp;
    private int value;
    private boolean isUploaded;

    public HealthO2Bean() {
    }

    public HealthO2Bean(long timestamp, int value, boolean isUploaded) {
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

    /**
     * Set to true once the reading is uploaded; the getter is named getIsUploaded to match the
     * field.
     */
    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    @Override
    public String toString() {
        return "HealthO2Bean{" + "timestamp=" + timestamp
                + ", value=" + value
                + ", isUploaded=" + isUploaded + "}";
    }
}
