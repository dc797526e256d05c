/*
 * Serializable sample for a sport chart: a nullable id, a tag, heart rate, rtcTime, average speed
 * and altitude. The fields are public and also have getters and setters, and both routes read and
 * write the same values.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

public class SportChartBean implements Serializable {

    /**
     * Fixes the Java serialization version. Keep it unchanged when fields change if samples
     * serialized earlier must still load.
     */
    private static final long serialVersionUID = -8007647696047605716L;
    public Long id;
    public int tag;
    public int heartRate;
    public long rtcTime;
    public int averageSpeed;
    public int altitude;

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

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    /**
     * Arguments follow field order: id, tag, heartRate, rtcTime, averageSpeed, altitude.
     */
    public SportChartBean(Long id, int tag, int heartRate, long rtcTime, int averageSpeed, int altitude) {
        this.id = id;
        this.tag = tag;
        this.heartRate = heartRate;
        this.rtcTime = rtcTime;
        this.averageSpeed = averageSpeed;
        this.altitude = altitude;
    }

    public SportChartBean() {

    }
}
