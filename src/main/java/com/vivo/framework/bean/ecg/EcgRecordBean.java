/*
 * Holds one ECG measurement as a serializable mutable bean. It also supplies two greenDAO property
 * converters that turn its list fields into single text columns and back. EcgConverter stores the
 * curve as comma-joined numbers, and SymptomConverter stores the symptoms as JSON, so the two
 * lists round-trip differently: a null curve reads back as null, but a null symptom list reads
 * back as an empty list. toString sums up the curve by its size instead of printing the samples.
 */
package com.vivo.framework.bean.ecg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * One ECG measurement of the watch: the curve (ecg, millivolt samples at ecgSampleFreq Hz), its time
 * span in milliseconds, the heart rates, the symptoms the user picked and the state of the AI and
 * expert analyses. uuid identifies the measurement, ecgId the report the server made of it.
 * isUpload marks records the server has, isNewRecord records not yet announced to the user.
 */
public class EcgRecordBean implements Serializable {

    /**
     * Fixed so that serialized records still read back after the class is recompiled. Changing it
     * breaks that.
     */
    private static final long serialVersionUID = 4312850957140297163L;

    private Long id;
    private String uuid;
    private String ecgId;
    /**
     * One Float per sample. At ecgSampleFreq samples per second, 15000 samples at 500 cover 30
     * seconds, which matches endTime minus startTimestamp of 30,000 ms.
     */
    private List<Float> ecg;
    private long startTimestamp;
    private long endTime;
    private long transmitTime;
    private String ecgTitle;
    private int avgHR;
    private int maxHR;
    private int minHR;
    /**
     * Both analysis states are plain ints with no named constants in this class, and both are 0 on
     * a fresh bean.
     */
    private int aiAnalyState;
    private int expertAnalyState;
    private List<String> symptom;
    /** 1 once the user has answered the symptom question, 0 before. */
    private int symptomHasCompleted;
    private int ecgSampleFreq;
    private String deviceName;
    private String hardwareVersion;
    private String appVersion;
    /** Path of the measurement's file on the watch. */
    private String watchFilePath;
    /**
     * Both flags are false on a fresh bean. Their getters are isUpload() and isNewRecord(), while
     * the setters are setIsUpload and setIsNewRecord.
     */
    private boolean isUpload;
    private boolean isNewRecord;
    /** The raw curve file on the phone may be deleted. */
    private boolean delete;

    public EcgRecordBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getEcgId() {
        return ecgId;
    }

    public void setEcgId(String ecgId) {
        this.ecgId = ecgId;
    }

    public List<Float> getEcg() {
        return ecg;
    }

    public void setEcg(List<Float> ecg) {
        this.ecg = ecg;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getTransmitTime() {
        return transmitTime;
    }

    public void setTransmitTime(long transmitTime) {
        this.transmitTime = transmitTime;
    }

    public String getEcgTitle() {
        return ecgTitle;
    }

    public void setEcgTitle(String ecgTitle) {
        this.ecgTitle = ecgTitle;
    }

    public int getAvgHR() {
        return avgHR;
    }

    public void setAvgHR(int avgHR) {
        this.avgHR = avgHR;
    }

    public int getMaxHR() {
        return maxHR;
    }

    public void setMaxHR(int maxHR) {
        this.maxHR = maxHR;
    }

    public int getMinHR() {
        return minHR;
    }

    public void setMinHR(int minHR) {
        this.minHR = minHR;
    }

    public int getAiAnalyState() {
        return aiAnalyState;
    }

    public void setAiAnalyState(int aiAnalyState) {
        this.aiAnalyState = aiAnalyState;
    }

    public int getExpertAnalyState() {
        return expertAnalyState;
    }

    public void setExpertAnalyState(int expertAnalyState) {
        this.expertAnalyState = expertAnalyState;
    }

    public List<String> getSymptom() {
        return symptom;
    }

    public void setSymptom(List<String> symptom) {
        this.symptom = symptom;
    }

    public int getSymptomHasCompleted() {
        return symptomHasCompleted;
    }

    public void setSymptomHasCompleted(int symptomHasCompleted) {
        this.symptomHasCompleted = symptomHasCompleted;
    }

    public int getEcgSampleFreq() {
        return ecgSampleFreq;
    }

    public void setEcgSampleFreq(int ecgSampleFreq) {
        this.ecgSampleFreq = ecgSampleFreq;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getWatchFilePath() {
        return watchFilePath;
    }

    public void setWatchFilePath(String watchFilePath) {
        this.watchFilePath = watchFilePath;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setIsNewRecord(boolean isNewRecord) {
        this.isNewRecord = isNewRecord;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    @Override
    public String toString() {
        // Writes the curve only as its sample count: a list of 2500 values prints as "ecg=2500
        // samples", and a null curve prints as "ecg=null". transmitTime, ecgTitle, ecgSampleFreq,
        // the device and version fields and watchFilePath are left out.
        return "EcgRecordBean{id=" + id + ", uuid=" + uuid + ", ecgId=" + ecgId
                + ", startTimestamp=" + startTimestamp + ", endTime=" + endTime
                + ", ecg=" + (ecg == null ? "null" : ecg.size() + " samples")
                + ", avgHR=" + avgHR + ", maxHR=" + maxHR + ", minHR=" + minHR
                + ", aiAnalyState=" + aiAnalyState + ", expertAnalyState=" + expertAnalyState
                + ", symptom=" + symptom + ", symptomHasCompleted=" + symptomHasCompleted
                + ", isUpload=" + isUpload + ", isNewRecord=" + isNewRecord + ", delete=" + delete + "}";
    }

    /**
     * Stores the curve as its values joined by ",", for example [0.1, -0.25] as "0.1,-0.25".
     */
    public static class EcgConverter implements PropertyConverter<List<Float>, String> {
        @Override
        public List<Float> convertToEntityProperty(String databaseValue) {
            // A null column stays null, so a missing curve stays different from an empty one.
            if (databaseValue == null) {
                return null;
            }
            List<Float> values = new ArrayList<>();
            // An empty column maps to an empty list. Without this check, "".split(",") gives one
            // empty string, and parseFloat("") would throw NumberFormatException.
            if (databaseValue.isEmpty()) {
                return values;
            }
            // Each piece goes through Float.parseFloat, so a piece that is not a number throws
            // NumberFormatException out of the read. That includes the empty piece from a leading
            // comma, as in ",0.1". split drops trailing empty pieces, so "0.1,," reads as one
            // value.
            for (String item : databaseValue.split(",")) {
                values.add(Float.parseFloat(item));
            }
            return values;
        }

        @Override
        public String convertToDatabaseValue(List<Float> entityProperty) {
            if (entityProperty == null) {
                return null;
            }
            // TextUtils.join writes each element with its toString, and Float.toString output
            // parses back to the same float: 1.0E-5f is written as "1.0E-5", which parseFloat
            // accepts. An empty list becomes "", which reads back as an empty list.
            return TextUtils.join(",", entityProperty);
        }
    }

    /**
     * Stores the symptoms as a JSON array of strings, since a symptom text may hold a comma.
     */
    public static class SymptomConverter implements PropertyConverter<List<String>, String> {
        /**
         * Gson instances can be shared between threads, so one static instance serves every
         * conversion.
         */
        private static final Gson GSON = new Gson();

        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // Null and "" both read as a new empty list, so callers never receive null symptoms
            // from the database.
            if (TextUtils.isEmpty(databaseValue)) {
                return new ArrayList<>();
            }
            try {
                // The anonymous TypeToken subclass keeps the full type List<String> at runtime.
                // List.class alone could not carry it, because of erasure.
                List<String> symptoms = GSON.fromJson(databaseValue, new TypeToken<List<String>>() {
                }.getType());
                // Gson returns null for the text "null", and that maps to an empty list here as
                // well.
                return symptoms == null ? new ArrayList<>() : symptoms;
            } catch (JsonSyntaxException e) {
                // Text that is not a JSON string array, such as a bare a,b, is read as no symptoms
                // instead of failing the whole load.
                return new ArrayList<>();
            }
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // A null list is written as a null column, which the read side turns into an empty
            // list.
            if (entityProperty == null) {
                return null;
            }
            // A single symptom "dizzy, tired" is written as ["dizzy, tired"] and reads back as one
            // item, where a comma join would read it back as two.
            return GSON.toJson(entityProperty);
        }
    }
}
