package com.vivo.health.sportrecord.model;

import com.vivo.health.lib.router.sport.RepeatDataInfo;

/**
 * A sport record as the duplicate-record dialog shows it: its id (eid), kind, when it started and
 * how long it lasted, its distance and calories, and the device that recorded it.
 */
public class SportRecordInfo {
    private String eid;
    private int sportType;
    private long startTime;
    private long duration;
    private float distance;
    private float calorie;
    private String deviceName;

    public void copyFrom(RepeatDataInfo info) {
        if (info == null) {
            return;
        }
        eid = info.getEid();
        sportType = info.getSportType();
        startTime = info.getStartTime();
        duration = info.getDuration();
        distance = info.getDistance();
        calorie = info.getCalorie();
        deviceName = info.getDeviceName();
    }

    public String getEid() {
        return eid;
    }

    public int getSportType() {
        return sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Kilocalories. */
    public float getCalorie() {
        return calorie;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
