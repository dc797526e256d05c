/*
 * Holds one chart sample from the watch (tag, heart rate, time, average speed and altitude after
 * the inherited version) and converts it into the app's SportChartBean, changing only the time
 * unit. toString lists every field, version included.
 */
package com.vivo.health.devices.watch.sport.model;

import com.vivo.framework.bean.SportChartBean;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

public class SportChartModel extends SportBaseModel {
    @MsgPackFieldOrder(order = 1, type = 4)
    public int tag;

    @MsgPackFieldOrder(order = 2, type = 4)
    public int heartRate;
    /**
     * Timestamp in seconds.
     */
    @MsgPackFieldOrder(order = 3, type = 6)
    public int rtcTime;
    @MsgPackFieldOrder(order = 4, type = 6)
    public int averageSpeed;
    @MsgPackFieldOrder(order = 5, type = 4)
    public int altitude;




    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer("SportSyncDataResponse:");
        buffer.append("version").append(":").append(version).append("||");
        buffer.append("tag").append(":").append(tag).append("||");
        buffer.append("heartRate").append(":").append(heartRate).append("||");
        buffer.append("rtcStartTime").append(":").append(rtcTime).append("||");
        buffer.append("averageSpeed").append(":").append(averageSpeed).append("||");
        buffer.append("altitude").append(":").append(altitude).append("||");

        return buffer.toString();
    }

    public SportChartBean toChartBean(){
        SportChartBean  chartBean = new SportChartBean();
        chartBean.altitude = altitude;
        chartBean.averageSpeed = averageSpeed;
        chartBean.heartRate = heartRate;
        // Multiplying by 1000L widens to long before the product, turning seconds into
        // milliseconds without int overflow; e.g. rtcTime 3,000,000 gives 3,000,000,000, past
        // Integer.MAX_VALUE (2,147,483,647) but within a long.
        chartBean.rtcTime = (rtcTime) * 1000L;
        chartBean.tag = tag;
        return chartBean;
    }
}
