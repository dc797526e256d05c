/*
 * Server-side sport record as parsed by Gson through the SerializedName keys. It has converters
 * into the two local database bean types, one for phone-recorded sessions and one for
 * watch-recorded sessions, and a natural ordering by start time. Both converters copy only a
 * subset of fields: averageSpeed, source, status, openId and version are left out of both.
 */
package com.vivo.health.main.api.model;

import com.google.gson.annotations.SerializedName;
import com.vivo.framework.bean.sport.SportRecordByPhoneBean;
import com.vivo.framework.bean.sport.SportRecordByWatchBean;

/**
 * 运动记录
 */
public class SportRecordModel implements Comparable<SportRecordModel> {
    /**
     * Each annotation pins the JSON key, so renaming a Java field does not change what Gson reads;
     * note that the key for openId is lowercase 'openid'.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("openid")
    private String openId;
    @SerializedName("eid")
    private String eid;//运动记录ID
    @SerializedName("distance")
    private float distance;
    @SerializedName("averageSpeed")
    private float averageSpeed;
    @SerializedName("startTime")
    private long startTime;//开始时间
    @SerializedName("endTime")
    private long endTime;//结束时间
    @SerializedName("costTime")
    private long costTime;//时长
    @SerializedName("calorie")
    private float calorie;//卡路里
    @SerializedName("source")
    private int source;
    @SerializedName("screenshotUrl")
    private String screenshotUrl;
    @SerializedName("status")
    private int status;

    /**
     * This field has no SerializedName, so Gson maps it by its own name under whatever naming
     * policy the Gson instance uses.
     */
    private int version;

    /**
     * Copies values one to one and keeps the float calorie and distance unrounded; costTime
     * becomes the duration and eid becomes the uploaded server id.
     */
    public SportRecordByPhoneBean convert2DbPhoneBean() {
        SportRecordByPhoneBean record = new SportRecordByPhoneBean();
        record.setDuration(costTime);
        record.setUploadedServerEId(eid);
        record.setStartTime(startTime);
        record.setEndTime(endTime);
        record.setSportType(type);
        record.setTotalCalorie(calorie);
        record.setTotalDistance(distance);
        record.setScreenshotUrl(screenshotUrl);
        return record;
    }

    /**
     * Uses the same source fields as the phone bean but with watch-side names; calorie and
     * distance are cast to int, which truncates toward zero, so 3.9 becomes 3 and -0.5 becomes 0.
     */
    public SportRecordByWatchBean convert2DbWatchBean() {
        SportRecordByWatchBean record = new SportRecordByWatchBean();
        record.setTime(costTime);
        record.setEid(eid);
        record.setRtcStartTime(startTime);
        record.setRtcEndTime(endTime);
        record.setType(type);
        record.setCalorie((int) calorie);
        record.setDistance((int) distance);
        record.setSnapshot(screenshotUrl);
        return record;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getScreenshotUrl() {
        return screenshotUrl;
    }

    public void setScreenshotUrl(String screenshotUrl) {
        this.screenshotUrl = screenshotUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Omits status and version, so those two values do not appear in this text.
        return "SportRecordModel{" +
                "type=" + type +
                ", openId='" + openId + '\'' +
                ", eid='" + eid + '\'' +
                ", distance=" + distance +
                ", averageSpeed=" + averageSpeed +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", costTime=" + costTime +
                ", calorie=" + calorie +
                ", source=" + source +
                ", screenshotUrl='" + screenshotUrl + '\'' +
                '}';
    }

    @Override
    public int compareTo(SportRecordModel another) {
        // Ordering uses only startTime and maps the difference to -1, 0 or 1. For example, 1000
        // against 2500 gives -1500 and so returns -1, which puts the earlier record first in an
        // ascending sort. Records with equal start times compare as 0 even when every other field
        // differs.
        long sub = this.startTime - another.getStartTime();
        if (sub < 0) {
            return -1;
        } else if (sub > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
