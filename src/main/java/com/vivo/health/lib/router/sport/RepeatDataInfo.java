package com.vivo.health.lib.router.sport;

/**
 * One of several sport records that overlap in time, as offered for choosing which to keep: its
 * id (eid), sport type, start (milliseconds), duration (milliseconds), distance (metres), calories
 * (kilocalories) and the device that recorded it.
 */
public class RepeatDataInfo {
    private String eid;
    private int sportType;
    private long startTime;
    private long duration;
    private float distance;
    private float calorie;
    private String deviceName;

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public String toString() {
        return "RepeatDataInfo{" + "eid='" + eid + '\'' + ", sportType=" + sportType + ", startTime=" + startTime
                + ", duration=" + duration + ", distance=" + distance + ", calorie=" + calorie
                + ", deviceName='" + deviceName + '\'' + '}';
    }
}
