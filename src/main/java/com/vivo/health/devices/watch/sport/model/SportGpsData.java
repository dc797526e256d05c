/*
 * Holds one GPS sample from the watch: tag, status, a seconds timestamp, and float longitude,
 * latitude and speed after the inherited version. toGpsBean copies it into a new WatchSportGPSBean
 * through its setters and changes only the time unit; toString prints the fields.
 */
package com.vivo.health.devices.watch.sport.model;

import com.vivo.framework.bean.WatchSportGPSBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

public class SportGpsData extends SportBaseModel {
    @MsgPackFieldOrder(order = 1, type = 4)
    public int tag;

    @MsgPackFieldOrder(order = 2, type = 2)
    public int status;
    /**
     * Timestamp in seconds.
     */
    @MsgPackFieldOrder(order = 3, type = 6)
    public int rtcTime;
    @MsgPackFieldOrder(order = 4, type = 11)
    public float longitude;
    @MsgPackFieldOrder(order = 5, type = 11)
    public float latitude;
    @MsgPackFieldOrder(order = 6, type = 11)
    public float speed;


    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportGpsData:");
        buffer.append("version").append(":").append(version).append("||");
        buffer.append("tag").append(":").append(tag).append("||");
        buffer.append("status").append(":").append(status).append("||");
        buffer.append("rtcStartTime").append(":").append(rtcTime).append("||");
        buffer.append("rtcTime").append(":").append(rtcTime).append("||");
        buffer.append("longitude").append(":").append(longitude).append("||");
        buffer.append("latitude").append(":").append(latitude).append("||");
        buffer.append("speed").append(":").append(speed).append("||");

        return buffer.toString();
    }

    public WatchSportGPSBean toGpsBean(){
        WatchSportGPSBean  gpsBean = new WatchSportGPSBean();
        gpsBean.setTag(tag);
        gpsBean.setStatus(status);
        // The 1000L factor makes the multiplication long, so e.g. rtcTime 5,000,000 becomes
        // 5,000,000,000 ms instead of wrapping past the int range; the three floats are passed on
        // unchanged.
        gpsBean.setRtcTime((rtcTime)* 1000L);
        gpsBean.setLongitude(longitude);
        gpsBean.setLatitude(latitude);
        gpsBean.setSpeed(speed);
        return gpsBean;
    }
}
