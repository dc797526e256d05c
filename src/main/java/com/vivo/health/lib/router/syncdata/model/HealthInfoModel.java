/*
 * Holds one health reading as a plain mutable BaseSyncDataModel. The no-argument constructor
 * leaves type, value and time at 0 for the setters to fill, and the three-argument one sets all of
 * them at once.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * The latest value of one health measure: its type (see HealthType), the value and the time it
 * was taken.
 */
public class HealthInfoModel implements BaseSyncDataModel {
    @HealthType
    private int type;
    private int value;
    private long time;

    public HealthInfoModel() {
    }

    public HealthInfoModel(@HealthType int type, int value, long time) {
        this.type = type;
        this.value = value;
        this.time = time;
    }

    @HealthType
    public int getType() {
        return type;
    }

    public void setType(@HealthType int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints the type as its raw int constant and the time unformatted, for logs.
        return "HealthInfoModel{" + "type=" + type + ", value=" + value + ", time=" + time + '}';
    }
}
