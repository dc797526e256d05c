/*
 * Holds one AI analysis result for an ECG recording as a plain bean: private fields, a no-argument
 * constructor, and one getter and one setter per field, with no checks, defaults or derived
 * values. Four measures share one pattern: a text field plus matching _status and _value ints for
 * fatigue, hdrisk, hrv and mental pressure. Two lists of ExtListModel entries sit beside scalar
 * heart-rate figures. ECGDetailModel nests an instance of this class as its aiAnaly field. Callers
 * fill it through the setters and read it back through the getters, and toString dumps every field
 * into one string.
 */
package com.vivo.health.physical.business.healthecg.bean;

import com.vivo.framework.utils.NoProguard;

import java.util.List;

/**
 * Implements the framework's NoProguard interface but declares nothing beyond fields, accessors
 * and toString, so the class only carries data.
 */
public class AiAnalyModel implements NoProguard {

    private String abnorAnalysis;
    /**
     * Int and long fields start at 0, and String and List fields start at null, until a setter
     * runs, so a reader cannot tell an unset number from a real zero.
     */
    private int avg;
    private String ecgResult;
    private String ecgResultTz;
    private String ecgUrl;
    /**
     * extList and normalList both hold ExtListModel entries; nothing here fills, sorts or checks
     * them, and either may be null.
     */
    private List<ExtListModel> extList;
    /**
     * The fatigue, hdrisk, hrv and mental groups use snake_case names for their _status and _value
     * ints, and their accessors keep that spelling, for example getFatigue_status, unlike the
     * camelCase used elsewhere.
     */
    private String fatigue;
    private int fatigue_status;
    private int fatigue_value;
    /**
     * fileImagePath and filePath are stored as plain strings; nothing in this class opens, checks
     * or resolves them.
     */
    private String fileImagePath;
    private String filePath;
    private String hdrisk;
    private int hdrisk_status;
    private int hdrisk_value;
    private String healthCareAdvice;
    private int heartRate;
    private int heartbeatRate;
    private String hrv;
    private int hrv_status;
    private int hrv_value;
    /**
     * ifPayment is an int rather than a boolean, and this class gives no meaning to its values.
     */
    private int ifPayment;
    private String knowledge;
    private int length;
    private int max;
    private String mentalPressure;
    private int mental_status;
    private int mental_value;
    private int min;
    private List<ExtListModel> normalList;
    private int normalRate;
    private int slowRate;
    private int state;
    private String suggestion;
    /**
     * takeTime is the only long field; every other number in the class is an int.
     */
    private long takeTime;
    private String title;
    //智能健康等级
    private int healthLevel;

    /**
     * The explicit no-argument constructor leaves every field at its default, so a new instance
     * stays empty until the setters are called.
     */
    public AiAnalyModel() {
    }


    public String getAbnorAnalysis() {
        return this.abnorAnalysis;
    }

    public int getAvg() {
        return this.avg;
    }

    public String getEcgResult() {
        return this.ecgResult;
    }

    public String getEcgResultTz() {
        return this.ecgResultTz;
    }

    public String getEcgUrl() {
        return this.ecgUrl;
    }

    /**
     * Returns the stored list reference itself, not a copy, so changes made through the result
     * show up in this model.
     */
    public List<ExtListModel> getExtList() {
        return this.extList;
    }

    public String getFatigue() {
        return this.fatigue;
    }

    public int getFatigue_status() {
        return this.fatigue_status;
    }

    public int getFatigue_value() {
        return this.fatigue_value;
    }

    public String getFileImagePath() {
        return this.fileImagePath;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getHdrisk() {
        return this.hdrisk;
    }

    public int getHdrisk_status() {
        return this.hdrisk_status;
    }

    public int getHdrisk_value() {
        return this.hdrisk_value;
    }

    public String getHealthCareAdvice() {
        return this.healthCareAdvice;
    }

    public int getHealthLevel() {
        return this.healthLevel;
    }

    public int getHeartRate() {
        return this.heartRate;
    }

    public int getHeartbeatRate() {
        return this.heartbeatRate;
    }

    public String getHrv() {
        return this.hrv;
    }

    public int getHrv_status() {
        return this.hrv_status;
    }

    public int getHrv_value() {
        return this.hrv_value;
    }

    public int getIfPayment() {
        return this.ifPayment;
    }

    public String getKnowledge() {
        return this.knowledge;
    }

    public int getLength() {
        return this.length;
    }

    public int getMax() {
        return this.max;
    }

    public String getMentalPressure() {
        return this.mentalPressure;
    }

    public int getMental_status() {
        return this.mental_status;
    }

    public int getMental_value() {
        return this.mental_value;
    }

    public int getMin() {
        return this.min;
    }

    public List<ExtListModel> getNormalList() {
        return this.normalList;
    }

    public int getNormalRate() {
        return this.normalRate;
    }

    public int getSlowRate() {
        return this.slowRate;
    }

    public int getState() {
        return this.state;
    }

    public String getSuggestion() {
        return this.suggestion;
    }

    public long getTakeTime() {
        return this.takeTime;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAbnorAnalysis(String abnorAnalysis) {
        this.abnorAnalysis = abnorAnalysis;
    }

    public void setAvg(int avg) {
        this.avg = avg;
    }

    public void setEcgResult(String ecgResult) {
        this.ecgResult = ecgResult;
    }

    public void setEcgResultTz(String ecgResultTz) {
        this.ecgResultTz = ecgResultTz;
    }

    public void setEcgUrl(String ecgUrl) {
        this.ecgUrl = ecgUrl;
    }

    /**
     * Stores the caller's list reference without copying it, so later changes to that list change
     * this model too.
     */
    public void setExtList(List<ExtListModel> extList) {
        this.extList = extList;
    }

    public void setFatigue(String fatigue) {
        this.fatigue = fatigue;
    }

    public void setFatigue_status(int fatigue_status) {
        this.fatigue_status = fatigue_status;
    }

    public void setFatigue_value(int fatigue_value) {
        this.fatigue_value = fatigue_value;
    }

    public void setFileImagePath(String fileImagePath) {
        this.fileImagePath = fileImagePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHdrisk(String hdrisk) {
        this.hdrisk = hdrisk;
    }

    public void setHdrisk_status(int hdrisk_status) {
        this.hdrisk_status = hdrisk_status;
    }

    public void setHdrisk_value(int hdrisk_value) {
        this.hdrisk_value = hdrisk_value;
    }

    public void setHealthCareAdvice(String healthCareAdvice) {
        this.healthCareAdvice = healthCareAdvice;
    }

    public void setHealthLevel(int healthLevel) {
        this.healthLevel = healthLevel;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setHeartbeatRate(int heartbeatRate) {
        this.heartbeatRate = heartbeatRate;
    }

    public void setHrv(String hrv) {
        this.hrv = hrv;
    }

    public void setHrv_status(int hrv_status) {
        this.hrv_status = hrv_status;
    }

    public void setHrv_value(int hrv_value) {
        this.hrv_value = hrv_value;
    }

    public void setIfPayment(int ifPayment) {
        this.ifPayment = ifPayment;
    }

    public void setKnowledge(String knowledge) {
        this.knowledge = knowledge;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setMentalPressure(String mentalPressure) {
        this.mentalPressure = mentalPressure;
    }

    public void setMental_status(int mental_status) {
        this.mental_status = mental_status;
    }

    public void setMental_value(int mental_value) {
        this.mental_value = mental_value;
    }

    public void setMin(int min) {
        this.min = min;
    }

    /**
     * Like setExtList, keeps the caller's reference, and null is accepted.
     */
    public void setNormalList(List<ExtListModel> normalList) {
        this.normalList = normalList;
    }

    public void setNormalRate(int normalRate) {
        this.normalRate = normalRate;
    }

    public void setSlowRate(int slowRate) {
        this.slowRate = slowRate;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setTakeTime(long takeTime) {
        this.takeTime = takeTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists all fields in declaration order, with healthLevel last, and wraps String fields in
     * single quotes. Concatenation turns null fields and lists into the text null, so an empty
     * instance still prints without throwing.
     */
    public String toString() {
        return "AiAnalyModel{abnorAnalysis='" + this.abnorAnalysis + '\'' + ", avg=" + this.avg + ", ecgResult='" + this.ecgResult + '\''
                + ", ecgResultTz='" + this.ecgResultTz + '\'' + ", ecgUrl='" + this.ecgUrl + '\'' + ", extList=" + this.extList
                + ", fatigue='" + this.fatigue + '\'' + ", fatigue_status=" + this.fatigue_status + ", fatigue_value="
                + this.fatigue_value + ", fileImagePath='" + this.fileImagePath + '\'' + ", filePath='" + this.filePath + '\''
                + ", hdrisk='" + this.hdrisk + '\'' + ", hdrisk_status=" + this.hdrisk_status + ", hdrisk_value="
                + this.hdrisk_value + ", healthCareAdvice='" + this.healthCareAdvice + '\'' + ", heartRate=" + this.heartRate
                + ", heartbeatRate=" + this.heartbeatRate + ", hrv='" + this.hrv + '\'' + ", hrv_status=" + this.hrv_status
                + ", hrv_value=" + this.hrv_value + ", ifPayment=" + this.ifPayment + ", knowledge='" + this.knowledge + '\'' + ", length="
                + this.length + ", max=" + this.max + ", mentalPressure='" + this.mentalPressure + '\'' + ", mental_status="
                + this.mental_status + ", mental_value=" + this.mental_value + ", min=" + this.min + ", normalList=" + this.normalList
                + ", normalRate=" + this.normalRate + ", slowRate=" + this.slowRate + ", state=" + this.state + ", suggestion='"
                + this.suggestion + '\'' + ", takeTime=" + this.takeTime + ", title='" + this.title + '\'' + ", healthLevel="
                + this.healthLevel + '}';
    }
}
