/*
 * Holds one activity interval's totals (sport time, stand time, steps and calories) together with
 * the version, start timestamp, interval length and device id that describe the interval.
 * parsePayload fills only the four metrics. It reads two unsigned shorts and then two unsigned
 * ints through HealthSleepDataBean. The caller supplies timestamp, interval and deviceId, as
 * HealthTodayActivityBean does for each slot. The metrics start at Long.MAX_VALUE, so a metric
 * that was never read can be told apart.
 */
package com.vivo.framework.bean;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class HealthTodayActBean {

    public int version;
    public Long timestamp;
    public int interval;
    public String deviceId = "";
    //data
    public long sportTime = Long.MAX_VALUE;//16
    public long standTime = Long.MAX_VALUE;//16
    public long step = Long.MAX_VALUE;//32
    public long calorie = Long.MAX_VALUE;

    public HealthTodayActBean() {

    }

    public HealthTodayActBean(int version, Long timestamp, int interval, String deviceId,
                              long sportTime, long standTime, long step, long calorie) {
        this.version = version;
        this.timestamp = timestamp;
        this.interval = interval;
        this.deviceId = deviceId;

        this.sportTime = sportTime;
        this.standTime = standTime;
        this.step = step;
        this.calorie = calorie;
    }

    /**
     * The order is fixed: sportTime, standTime, step, calorie. If the stream fails, the exception
     * propagates and the metrics read before it are already overwritten.
     */
    public void parsePayload(InputStream payload) throws IOException {
        sportTime = HealthSleepDataBean.getUShort(payload);
        standTime = HealthSleepDataBean.getUShort(payload);
        step = HealthSleepDataBean.getUInt(payload);
        calorie = HealthSleepDataBean.getUInt(payload);
    }

    /**
     * Valid when a timestamp is set and at least one metric was read. A bean with a timestamp and
     * only step read passes; one whose four metrics are all still MAX_VALUE fails.
     */
    public boolean verifyData() {
        return timestamp != null && (step != Long.MAX_VALUE || sportTime != Long.MAX_VALUE || standTime != Long.MAX_VALUE || calorie != Long.MAX_VALUE);
    }

    @Override
    public String toString() {
        // timestamp is unboxed here, so it must be non-null. It is taken as seconds and multiplied
        // by 1000 for Date.
        return "sportTime:" + sportTime
                + " standTime:" + standTime
                + " step:" + step
                + " calorie:" + calorie
                + " timestamp:" + new Date(timestamp * 1000).toString();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getSportTime() {
        return sportTime;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public long getStandTime() {
        return standTime;
    }

    public void setStandTime(long standTime) {
        this.standTime = standTime;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }

    public long getCalorie() {
        return calorie;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }
}
