/*
 * Holds one GPS fix of a watch sport record as a serializable mutable holder that callers fill
 * through the full constructor or the setters. It has no logic beyond toString.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

/**
 * One GPS fix of a watch sport record. tag links it to its SportRecordByWatchBean, rtcTime is the
 * time of the fix in milliseconds.
 */
public class WatchSportGPSBean implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize after the class is recompiled.
     * Changing the value makes those instances fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = -3504326377514313531L;

    /**
     * A boxed Long, so it can be null, which is how the no-argument constructor leaves it.
     */
    private Long id;
    private int tag;
    private int status;
    private long rtcTime;
    /**
     * Coordinates are floats. Near 116 degrees a float steps by 2^-17, about 7.6e-6 degrees, which
     * is under a metre, so finer precision given to the setters is rounded away.
     */
    private float longitude;
    private float latitude;
    private float speed;

    public WatchSportGPSBean() {
    }

    public WatchSportGPSBean(Long id, int tag, int status, long rtcTime, float longitude, float latitude, float speed) {
        this.id = id;
        this.tag = tag;
        this.status = status;
        this.rtcTime = rtcTime;
        this.longitude = longitude;
        this.latitude = latitude;
        this.speed = speed;
    }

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getRtcTime() {
        return rtcTime;
    }

    public void setRtcTime(long rtcTime) {
        this.rtcTime = rtcTime;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        // Prints every field, and a null id prints as "null".
        return "WatchSportGPSBean{" + "id=" + id
                + ", tag=" + tag
                + ", status=" + status
                + ", rtcTime=" + rtcTime
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + ", speed=" + speed + "}";
    }
}
