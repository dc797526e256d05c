/*
 * Holds one swim summary record whose fields are packed in the order each MsgPackFieldOrder gives,
 * alongside the inherited version, and copies the values into a SportSwimBean for use outside the
 * device layer.
 */
package com.vivo.health.devices.watch.sport.model;

import com.vivo.framework.bean.SportSwimBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

public class SportSwimModel extends SportBaseModel {

    @MsgPackFieldOrder(order = 10, type = 4)
    public int tag;

    @MsgPackFieldOrder(order = 20, type = 4)
    public int heartRate;

    @MsgPackFieldOrder(order = 30, type = 6)
    public int rtcTime;

    @MsgPackFieldOrder(order = 40, type = 6)
    public int averageSpeed;

    @MsgPackFieldOrder(order = 50, type = 4)
    public int averagePulls;

    @MsgPackFieldOrder(order = 60, type = 4)
    public int averageSwolf;

    @MsgPackFieldOrder(order = 70, type = 6)
    public int reserveItem;


    @Override
    public String toString() {
        // Builds one line of name:value pairs, each pair followed by "||", headed by the version
        // from the base model.
        StringBuffer sb = new StringBuffer();
        sb.append("SportSyncDataResponse:");
        sb.append("version")
                .append(":")
                .append(version)
                .append("||");
        sb.append("tag").append(":").append(tag).append("||");
        sb.append("heartRate").append(":").append(heartRate).append("||");
        sb.append("rtcStartTime").append(":").append(rtcTime).append("||");
        sb.append("averageSpeed").append(":").append(averageSpeed).append("||");
        sb.append("averagePulls").append(":").append(averagePulls).append("||");
        sb.append("averageSwolf").append(":").append(averageSwolf).append("||");
        sb.append("averagePulls").append(":").append(averagePulls).append("||");
        sb.append("reserveItem").append(":").append(reserveItem).append("||");
        return sb.toString();
    }

    /**
     * Copies every field across unchanged except rtcTime, which is scaled by 1000 into a long.
     */
    public SportSwimBean toSportSwimBean() {
        SportSwimBean swimBean = new SportSwimBean();
        swimBean.averageSwolf = averageSwolf;
        swimBean.averagePulls = averagePulls;
        swimBean.reserveItem = reserveItem;
        swimBean.averageSpeed = averageSpeed;
        swimBean.heartRate = heartRate;
        // Multiplying by the long 1000L makes the product a long, so a value of 3,000,000 becomes
        // 3,000,000,000 instead of overflowing int's 2,147,483,647 limit.
        swimBean.rtcTime = rtcTime * 1000L;
        swimBean.tag = tag;
        return swimBean;
    }
}
