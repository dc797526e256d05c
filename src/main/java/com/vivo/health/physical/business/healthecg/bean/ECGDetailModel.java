/*
 * Gathers the full detail of one ECG record. It nests the AI result as an AiAnalyModel and the
 * expert result as an ECGExpertAnalytModel, each with its own state int. It also holds heart-rate
 * figures, DeviceInfoModel, the waveform string and a file path, two IDs, start time, symptoms,
 * length and uuid. It is a plain bean whose getters and setters hand over the nested objects by
 * reference rather than copying them. toString includes the nested models through their own
 * toString, so printing a detail also prints every AI field.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

import java.util.List;

public class ECGDetailModel implements NoProguard {

    /**
     * aiAnaly and aiAnalyState are stored independently, and nothing here keeps the state
     * consistent with whether the analysis object is present.
     */
    private AiAnalyModel aiAnaly;
    private int aiAnalyState;
    private int avgHeartRate;
    private DeviceInfoModel deviceInfo;
    /**
     * Both the waveform string and a file path are kept; toString prints neither the waveform nor
     * its length.
     */
    private String ecgChartInfo;
    private String ecgFilePath;
    private String ecgId;
    private String ecgTitle;
    private ECGExpertAnalytModel expertAnaly;
    private int expertAnalyState;
    private int maxHeartRate;
    private int minHeartRate;
    /**
     * ecgId and otherEcgId form the same pair of identifiers that ECGDeleteModel carries.
     */
    private String otherEcgId;
    private long startTime;
    private List<String> symptoms;
    private int timeLength;
    private String uuid;

    /**
     * Every reference field starts null and every number starts at 0 until the setters run.
     */
    public ECGDetailModel() {
    }


    public AiAnalyModel getAiAnaly() {
        return this.aiAnaly;
    }

    public int getAiAnalyState() {
        return this.aiAnalyState;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public DeviceInfoModel getDeviceInfo() {
        return this.deviceInfo;
    }

    public String getEcgChartInfo() {
        return this.ecgChartInfo;
    }

    public String getEcgFilePath() {
        return this.ecgFilePath;
    }

    public String getEcgId() {
        return this.ecgId;
    }

    public String getEcgTitle() {
        return this.ecgTitle;
    }

    public ECGExpertAnalytModel getExpertAnaly() {
        return this.expertAnaly;
    }

    public int getExpertAnalyState() {
        return this.expertAnalyState;
    }

    public int getMaxHeartRate() {
        return this.maxHeartRate;
    }

    public int getMinHeartRate() {
        return this.minHeartRate;
    }

    public String getOtherEcgId() {
        return this.otherEcgId;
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

    /**
     * Stores the given object itself, so later changes made through that AiAnalyModel appear here
     * too.
     */
    public void setAiAnaly(AiAnalyModel aiAnaly) {
        this.aiAnaly = aiAnaly;
    }

    public void setAiAnalyState(int aiAnalyState) {
        this.aiAnalyState = aiAnalyState;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setDeviceInfo(DeviceInfoModel deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEcgChartInfo(String ecgChartInfo) {
        this.ecgChartInfo = ecgChartInfo;
    }

    public void setEcgFilePath(String ecgFilePath) {
        this.ecgFilePath = ecgFilePath;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public void setEcgTitle(String ecgTitle) {
        this.ecgTitle = ecgTitle;
    }

    public void setExpertAnaly(ECGExpertAnalytModel expertAnaly) {
        this.expertAnaly = expertAnaly;
    }

    public void setExpertAnalyState(int expertAnalyState) {
        this.expertAnalyState = expertAnalyState;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public void setMinHeartRate(int minHeartRate) {
        this.minHeartRate = minHeartRate;
    }

    public void setOtherEcgId(String otherEcgId) {
        this.otherEcgId = otherEcgId;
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
     * Leaves out ecgChartInfo entirely, so unlike the dashboard and add models it dereferences no
     * field and cannot throw on nulls; maxHeartRate and minHeartRate are printed in quotes.
     */
    public String toString() {
        return "ECGDetailModel{" + "aiAnaly=" + this.aiAnaly + ", aiAnalyState=" + this.aiAnalyState + ", expertAnaly=" + this.expertAnaly
                + ", expertAnalyState=" + this.expertAnalyState + ", avgHeartRate=" + this.avgHeartRate + ", maxHeartRate='" + this.maxHeartRate
                + '\'' + ", minHeartRate='" + this.minHeartRate + '\'' + ", deviceInfo=" + this.deviceInfo + ", ecgFilePath='" + this.ecgFilePath
                + '\'' + ", ecgId='" + this.ecgId + '\'' + ", ecgTitle='" + this.ecgTitle + '\'' + ", otherEcgId='" + this.otherEcgId + '\''
                + ", startTime=" + this.startTime + ", symptoms=" + this.symptoms + ", timeLength=" + this.timeLength + ", uuid='" + this.uuid
                + '\'' + '}';
    }
}
