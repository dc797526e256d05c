/*
 * Holds one watch measurement as a time in seconds and an integer value, through public fields as
 * well as accessors.
 */
package com.vivo.framework.bean;

/**
 * One measurement of the watch: its time in seconds and its value.
 */
public class DataItem {

    public long timestampS;
    public int value;

    public DataItem() {
    }

    /**
     * timestampS is in seconds, so 1700 s must be multiplied by 1000, giving 1700000, before it
     * can be compared with a time in milliseconds.
     */
    public DataItem(long timestampS, int value) {
        this.timestampS = timestampS;
        this.value = value;
    }

    public long getTimestampS() {
        return timestampS;
    }

    public void setTimestampS(long timestampS) {
        this.timestampS = timestampS;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DataItem{" + "timestampS=" + timestampS
                + ", value=" + value + "}";
    }
}
