/*
 * Serializable swim sample. Its nullable id, tag, heart rate and rtcTime match SportChartBean's,
 * and it adds average speed, average pulls, average swolf and reserveItem. The fields are public
 * and also reachable through getters and setters.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

public class SportSwimBean implements Serializable {
    /**
     * Fixes the Java serialization version; it has the same number as SportChartBean's. If it
     * stays unchanged when fields are added, swim samples serialized earlier still load, with the
     * new fields at their defaults.
     */
    private static final long serialVersionUID = -8007647696047605716L;
    public Long id;
    public int tag;
    public int heartRate;
    public long rtcTime;

    public int averageSpeed;
    public int averagePulls;
    public int averageSwolf;
    public int reserveItem;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getRtcTime() {
        return rtcTime;
    }

    public void setRtcTime(long rtcTime) {
        this.rtcTime = rtcTime;
    }

    public int getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getAveragePulls() {
        return averagePulls;
    }

    public void setAveragePulls(int averagePulls) {
        this.averagePulls = averagePulls;
    }

    public int getAverageSwolf() {
        return averageSwolf;
    }

    public void setAverageSwolf(int averageSwolf) {
        this.averageSwolf = averageSwolf;
    }

    public int getReserveItem() {
        return reserveItem;
    }

    public void setReserveItem(int reserveItem) {
        this.reserveItem = reserveItem;
    }

    /**
     * Positional order is id, tag, heartRate, rtcTime, averageSpeed, averagePulls, averageSwolf,
     * reserveItem. The four trailing values are all ints, so swapping two of them still compiles.
     */
    public SportSwimBean(Long id, int tag, int heartRate, long rtcTime, int averageSpeed, int averagePulls, int averageSwolf, int reserveItem) {
        this.id = id;
        this.tag = tag;
        this.heartRate = heartRate;
        this.rtcTime = rtcTime;
        this.averageSpeed = averageSpeed;
        this.averagePulls = averagePulls;
        this.averageSwolf = averageSwolf;
        this.reserveItem = reserveItem;
    }

    public SportSwimBean() {

    }
}
