/*
 * Holds one ECG summary entry and converts it into the local EcgRecordBean through
 * convert2DbPhoneBean. That method either updates a given record or creates a new one, and only in
 * the create case does it parse the waveform. The waveform comes from the comma-separated
 * ecgChartInfo string through StringTran2Float. It then copies IDs, states, times, uuid and
 * average heart rate, and reads the device name and versions from OnlineDeviceManager. Several
 * values are fixed: a 30-second end time, a sample frequency of 500, and the upload, new-record,
 * delete and symptom flags.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.bean.DeviceInfoBean;
import com.vivo.framework.bean.ecg.EcgRecordBean;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NoProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fields are public and also have accessors, so code may change them either way.
 */
public class ECGDashBoardModel implements NoProguard {
    public int aiAnalyState;
    public int avgHeartRate;
    public String ecgChartInfo;
    public String ecgId;
    public String ecgTitle;
    public int expertAnalyState;
    public long startTime;
    public String uuid;

    /**
     * Fills recordBean from this model and returns that same object. A null argument gets a fresh
     * bean whose waveform is parsed from ecgChartInfo, while a passed-in bean keeps its existing
     * waveform and has every other listed field overwritten.
     */
    public EcgRecordBean convert2DbPhoneBean(EcgRecordBean recordBean) {
        if (recordBean == null) {
            LogUtils.d("HealthECGMainActivity", "bean is null");
            recordBean = new EcgRecordBean();
            // Only a new bean gets a waveform. An empty ecgChartInfo makes the parser return null,
            // and a null ecgChartInfo throws NullPointerException at isEmpty.
            recordBean.setEcg(StringTran2Float(ecgChartInfo));
        }
        recordBean.setEcgId(ecgId);
        recordBean.setExpertAnalyState(expertAnalyState);
        recordBean.setAiAnalyState(aiAnalyState);
        recordBean.setStartTimestamp(startTime);
        recordBean.setEcgTitle(ecgTitle);
        recordBean.setIsUpload(true);
        // requireNonNull throws when OnlineDeviceManager has no device info, so the conversion
        // stops before any device field is stored.
        DeviceInfoBean deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        Objects.requireNonNull(deviceInfoBean);
        recordBean.setDeviceName(deviceInfoBean.getDeviceName());
        recordBean.setHardwareVersion(OnlineDeviceManager.getDeviceInfo().getHardVersion());
        deviceInfoBean = OnlineDeviceManager.getDeviceInfo();
        Objects.requireNonNull(deviceInfoBean);
        recordBean.setAppVersion(deviceInfoBean.getVersion());
        // The end time is always the start plus 30000 ms; for example, a start of 1000 gives an
        // end of 31000.
        recordBean.setEndTime(startTime + 30000L);
        recordBean.setUuid(uuid);
        recordBean.setAvgHR(avgHeartRate);
        // These flags are written on every call, whether the bean was passed in or created here.
        recordBean.setSymptomHasCompleted(1);
        recordBean.setEcgSampleFreq(500);
        recordBean.setIsNewRecord(false);
        recordBean.setDelete(true);
        return recordBean;
    }

    /**
     * Splits on commas and parses each piece as a float; for example, "1.5,2,-0.3" gives [1.5,
     * 2.0, -0.3], and "1,2," gives [1.0, 2.0] because split drops trailing empty pieces. Empty
     * input returns null. The first piece that fails to parse ends the loop after logging, so
     * "1,x,3" gives [1.0].
     */
    private List<Float> StringTran2Float(String string) {
        List<Float> floats;
        String[] splitStr;
        if (string.isEmpty()) {
            return null;
        }
        splitStr = string.split(",");
        floats = new ArrayList<>();
        try {
            for (String aSplitStr : splitStr) {
                floats.add(Float.parseFloat(aSplitStr));
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        return floats;
    }

    public int getAiAnalyState() {
        return this.aiAnalyState;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public String getEcgChartInfo() {
        return this.ecgChartInfo;
    }

    public String getEcgId() {
        return this.ecgId;
    }

    public String getEcgTitle() {
        return this.ecgTitle;
    }

    public int getExpertAnalyState() {
        return this.expertAnalyState;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setAiAnalyState(int aiAnalyState) {
        this.aiAnalyState = aiAnalyState;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public void setEcgChartInfo(String ecgChartInfo) {
        this.ecgChartInfo = ecgChartInfo;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public void setEcgTitle(String ecgTitle) {
        this.ecgTitle = ecgTitle;
    }

    public void setExpertAnalyState(int expertAnalyState) {
        this.expertAnalyState = expertAnalyState;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Prints the length of ecgChartInfo rather than its content, so a null ecgChartInfo makes
     * toString throw.
     */
    public String toString() {
        return "ECGDashBoardModel{" + "aiAnalyState=" + this.aiAnalyState + ", expertAnalyState=" + this.expertAnalyState + ", avgHeartRate="
                + this.avgHeartRate + ", ecgChartInfo='" + this.ecgChartInfo.length() + '\'' + ", ecgId='" + this.ecgId + '\'' + ", uuid='"
                + this.uuid + '\'' + ", ecgTitle='" + this.ecgTitle + '\'' + ", startTime=" + this.startTime + '}';
    }
}
