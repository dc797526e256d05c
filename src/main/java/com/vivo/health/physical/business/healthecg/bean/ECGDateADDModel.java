/*
 * Carries one new ECG recording as a Gson-mapped bean holding heart-rate figures, device info, a
 * serial number, the waveform string, start time, symptoms, length and uuid. Each @SerializedName
 * repeats its field's own name, so the JSON keys stay fixed even if a Java field is renamed.
 * Getters and setters store and return values unchecked, and toString reports the waveform only by
 * its length.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.framework.utils.NoProguard;

import java.util.List;

public class ECGDateADDModel implements NoProguard {
    @SerializedName("avgHeartRate")
    private int avgHeartRate;
    @SerializedName("deviceInfo")
    private DeviceInfoModel deviceInfo;
    @SerializedName("deviceSn")
    private String deviceSn;
    @SerializedName("ecgChartInfo")
    private String ecgChartInfo;
    @SerializedName("maxHeartRate")
    private int maxHeartRate;
    @SerializedName("minHeartRate")
    private int minHeartRate;
    @SerializedName("startTime")
    private long startTime;
    /**
     * Holds the caller's list reference as is; it may be null or empty.
     */
    @SerializedName("symptoms")
    private List<String> symptoms;
    @SerializedName("timeLength")
    private int timeLength;
    @SerializedName("uuid")
    private String uuid;

    /**
     * The no-argument constructor leaves ints and startTime at 0 and the references at null until
     * they are set.
     */
    public ECGDateADDModel() {
    }


    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public DeviceInfoModel getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getDeviceSn() {
        return this.deviceSn;
    }

    public String getEcgChartInfo() {
        return this.ecgChartInfo;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public int getMinHeartRate() {
        return this.minHeartRate;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public List<String> getSymptoms() {
        return this.symptoms;
    }

    public int getTimeLength() {
        return this.timeLength;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setDeviceInfo(DeviceInfoModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setEcgChartInfo(String ecgChartInfo) {
        this.ecgChartInfo = ecgChartInfo;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    public void setTimeLength(int timeLength) {
        this.timeLength = timeLength;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Wraps maxHeartRate and minHeartRate in quotes even though they are ints. It prints
     * deviceInfo through DeviceInfoModel.toString, and it throws NullPointerException when
     * ecgChartInfo is null because it calls length on it.
     */
    public String toString() {
        return "ECGDateADDModel{" + "avgHeartRate=" + this.avgHeartRate + ", maxHeartRate='" + this.maxHeartRate + '\'' + ", minHeartRate='"
                + this.minHeartRate + '\'' + ", deviceInfo=" + this.deviceInfo + ", ecgChartInfo='" + this.ecgChartInfo.length() + '\''
                + ", startTime=" + this.startTime + ", symptoms=" + this.symptoms + ", timeLength=" + this.timeLength + ", deviceSn='"
                + this.deviceSn + '\'' + ", uuid='" + this.uuid + '\'' + '}';
    }
}
