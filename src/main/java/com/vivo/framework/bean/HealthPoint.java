/*
 * Pairs an int health value with the time it was measured in milliseconds, through public fields
 * or accessors.
 */
package com.vivo.framework.bean;

/**
 * One health value and the time (milliseconds) it was measured.
 */
public class HealthPoint {

    public int value;
    public long timestamp;

    public HealthPoint() {
    }

    /**
     * Takes the value first and the time second, the reverse of the HeartRate and DataItem
     * constructors.
     */
    public HealthPoint(int value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "HealthPoint{" + "value=" + value
                + ", timestamp=" + timestamp + "}";
    }
}
