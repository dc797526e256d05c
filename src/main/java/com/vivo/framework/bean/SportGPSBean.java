/*
 * Serializable mutable holder for one GPS point. It links back to its sport record only through
 * the int tag; nothing here looks up that record or checks the coordinates.
 */
package com.vivo.framework.bean;

import java.io.Serializable;

/**
 * One GPS fix of a sport record. tag links it to its record, rtcTime is the time of the fix in
 * milliseconds.
 */
public class SportGPSBean implements Serializable {

    /**
     * A fixed serial version. Changing it makes instances serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = 6283014420957207351L;

    private Long id;
    private int tag;
    private long rtcTime;
    /**
     * The coordinates and speed are floats, with about seven significant digits. A longitude near
     * 116 degrees is held only to within about 0.00001 degree.
     */
    private float longitude;
    private float latitude;
    private float speed;

    public SportGPSBean() {
    }

    /**
     * id is taken as a boxed Long, so it may be null. The other values are primitives stored as
     * given.
     */
    public SportGPSBean(Long id, int tag, long rtcTime, float longitude, float latitude, float speed) {
        this.id = id;
        this.tag = tag;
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
        return "SportGPSBean{" + "id=" + id
                + ", tag=" + tag
                + ", rtcTime=" + rtcTime
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + ", speed=" + speed + "}";
    }
}
