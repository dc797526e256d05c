/*
 * Carries one night of sleep as a mutable holder with no logic of its own. A caller fills it in
 * one of two ways: through the full constructor, which takes one argument per field in declaration
 * order, or through the no-argument constructor and then the setters. Getters and setters read and
 * write the fields directly, with no checks, copies or derived values, so the callers must keep
 * any consistency between fields. toString lists every field for logging.
 */
package com.vivo.framework.bean;

import java.util.List;

/**
 * One night of sleep as the watch recorded it (uuid identifies it): when it began and ended
 * (milliseconds), the score and the watch's insight and the user's feedback, body energy before and
 * after, the number and the periods of each sleep stage (light, deep, REM, awake), breathing quality,
 * deep sleep continuity, breathing events, snoring and breath breaking periods, and the watch it came
 * from. isUploaded marks nights the cloud already has, lowAccuracy nights measured with low accuracy.
 */
public class WatchSleepBean {

    private String uuid;
    private String deviceId;
    /**
     * enterTime and exitTime bound the night, and exitTime minus enterTime is its length: 0 to
     * 28,800,000 ms is 8 hours. Nothing here ensures that exitTime is not before enterTime.
     */
    private long enterTime;
    private long exitTime;
    /**
     * setScore accepts any int, so no range for the score is enforced in this class.
     */
    private int score;
    private String insight;
    private String feedback;
    private int enterBodyEnergy;
    private int exitBodyEnergy;
    /**
     * Each stage count sits next to its list of periods but is stored on its own. Setting a list
     * of three periods leaves the count unchanged, so both must be updated together if they are
     * meant to agree.
     */
    private int lightSleepCount;
    /**
     * The stage lists are held by reference. A caller that changes a list after handing it in also
     * changes this bean.
     */
    private List<TimeRegin> lightSleepList;
    private int deepSleepCount;
    private List<TimeRegin> deepSleepList;
    private int remSleepCount;
    private List<TimeRegin> remSleepList;
    private int awakeCount;
    private List<TimeRegin> awakeList;
    private int sleepBreathingQuality;
    private int deepSleepContinuity;
    private int sleepBreathingTimes;
    private int watchGeneration;
    /**
     * A primitive boolean defaults to false, so a bean built with the no-argument constructor
     * reads as not uploaded until setIsUploaded(true) is called.
     */
    private boolean isUploaded;
    /**
     * Snore and breath breaking periods are typed as SnoreTimeRegin rather than TimeRegin, so they
     * cannot be put into the stage lists by mistake.
     */
    private List<SnoreTimeRegin> snoreList;
    private List<SnoreTimeRegin> breathBreakingList;
    private int breathBreakingRiskLevel;
    private int breathBreakingPerHour;
    private long snoreDuration;
    private String watchModel;
    private String watchOTAVersion;
    /**
     * Like isUploaded, lowAccuracy is false on a fresh bean, and productId and the other ints are
     * 0 until set.
     */
    private boolean lowAccuracy;
    private int productId;

    public WatchSleepBean() {
    }

    /**
     * Arguments are positional, and many neighbouring ones share a type, such as the four ints
     * from sleepBreathingQuality to watchGeneration. Swapping two of them still compiles and
     * silently stores each value in the other's field. The list arguments are assigned as given,
     * with no copy.
     */
    public WatchSleepBean(String uuid, String deviceId, long enterTime, long exitTime, int score, String insight, String feedback, int enterBodyEnergy, int exitBodyEnergy, int lightSleepCount, List<TimeRegin> lightSleepList, int deepSleepCount, List<TimeRegin> deepSleepList, int remSleepCount, List<TimeRegin> remSleepList, int awakeCount, List<TimeRegin> awakeList, int sleepBreathingQuality, int deepSleepContinuity, int sleepBreathingTimes, int watchGeneration, boolean isUploaded, List<SnoreTimeRegin> snoreList, List<SnoreTimeRegin> breathBreakingList, int breathBreakingRiskLevel, int breathBreakingPerHour, long snoreDuration, String watchModel, String watchOTAVersion, boolean lowAccuracy, int productId) {
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.score = score;
        this.insight = insight;
        this.feedback = feedback;
        this.enterBodyEnergy = enterBodyEnergy;
        this.exitBodyEnergy = exitBodyEnergy;
        this.lightSleepCount = lightSleepCount;
        this.lightSleepList = lightSleepList;
        this.deepSleepCount = deepSleepCount;
        this.deepSleepList = deepSleepList;
        this.remSleepCount = remSleepCount;
        this.remSleepList = remSleepList;
        this.awakeCount = awakeCount;
        this.awakeList = awakeList;
        this.sleepBreathingQuality = sleepBreathingQuality;
        this.deepSleepContinuity = deepSleepContinuity;
        this.sleepBreathingTimes = sleepBreathingTimes;
        this.watchGeneration = watchGeneration;
        this.isUploaded = isUploaded;
        this.snoreList = snoreList;
        this.breathBreakingList = breathBreakingList;
        this.breathBreakingRiskLevel = breathBreakingRiskLevel;
        this.breathBreakingPerHour = breathBreakingPerHour;
        this.snoreDuration = snoreDuration;
        this.watchModel = watchModel;
        this.watchOTAVersion = watchOTAVersion;
        this.lowAccuracy = lowAccuracy;
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getExitTime() {
        return exitTime;
    }

    public void setExitTime(long exitTime) {
        this.exitTime = exitTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getInsight() {
        return insight;
    }

    public void setInsight(String insight) {
        this.insight = insight;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getEnterBodyEnergy() {
        return enterBodyEnergy;
    }

    public void setEnterBodyEnergy(int enterBodyEnergy) {
        this.enterBodyEnergy = enterBodyEnergy;
    }

    public int getExitBodyEnergy() {
        return exitBodyEnergy;
    }

    public void setExitBodyEnergy(int exitBodyEnergy) {
        this.exitBodyEnergy = exitBodyEnergy;
    }

    public int getLightSleepCount() {
        return lightSleepCount;
    }

    public void setLightSleepCount(int lightSleepCount) {
        this.lightSleepCount = lightSleepCount;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this bean
     * without going through a setter.
     */
    public List<TimeRegin> getLightSleepList() {
        return lightSleepList;
    }

    /**
     * Replaces only the list reference. lightSleepCount keeps its old value.
     */
    public void setLightSleepList(List<TimeRegin> lightSleepList) {
        this.lightSleepList = lightSleepList;
    }

    public int getDeepSleepCount() {
        return deepSleepCount;
    }

    public void setDeepSleepCount(int deepSleepCount) {
        this.deepSleepCount = deepSleepCount;
    }

    public List<TimeRegin> getDeepSleepList() {
        return deepSleepList;
    }

    public void setDeepSleepList(List<TimeRegin> deepSleepList) {
        this.deepSleepList = deepSleepList;
    }

    public int getRemSleepCount() {
        return remSleepCount;
    }

    public void setRemSleepCount(int remSleepCount) {
        this.remSleepCount = remSleepCount;
    }

    public List<TimeRegin> getRemSleepList() {
        return remSleepList;
    }

    public void setRemSleepList(List<TimeRegin> remSleepList) {
        this.remSleepList = remSleepList;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public List<TimeRegin> getAwakeList() {
        return awakeList;
    }

    public void setAwakeList(List<TimeRegin> awakeList) {
        this.awakeList = awakeList;
    }

    public int getSleepBreathingQuality() {
        return sleepBreathingQuality;
    }

    public void setSleepBreathingQuality(int sleepBreathingQuality) {
        this.sleepBreathingQuality = sleepBreathingQuality;
    }

    public int getDeepSleepContinuity() {
        return deepSleepContinuity;
    }

    public void setDeepSleepContinuity(int deepSleepContinuity) {
        this.deepSleepContinuity = deepSleepContinuity;
    }

    public int getSleepBreathingTimes() {
        return sleepBreathingTimes;
    }

    public void setSleepBreathingTimes(int sleepBreathingTimes) {
        this.sleepBreathingTimes = sleepBreathingTimes;
    }

    public int getWatchGeneration() {
        return watchGeneration;
    }

    public void setWatchGeneration(int watchGeneration) {
        this.watchGeneration = watchGeneration;
    }

    /**
     * Named getIsUploaded rather than isUploaded, matching setIsUploaded. It returns the raw flag,
     * which is false when it was never set.
     */
    public boolean getIsUploaded() {
        return isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }

    public List<SnoreTimeRegin> getSnoreList() {
        return snoreList;
    }

    public void setSnoreList(List<SnoreTimeRegin> snoreList) {
        this.snoreList = snoreList;
    }

    public List<SnoreTimeRegin> getBreathBreakingList() {
        return breathBreakingList;
    }

    /**
     * Like the other list setters, this keeps the caller's list rather than a copy, so later
     * changes to it show up here.
     */
    public void setBreathBreakingList(List<SnoreTimeRegin> breathBreakingList) {
        this.breathBreakingList = breathBreakingList;
    }

    public int getBreathBreakingRiskLevel() {
        return breathBreakingRiskLevel;
    }

    public void setBreathBreakingRiskLevel(int breathBreakingRiskLevel) {
        this.breathBreakingRiskLevel = breathBreakingRiskLevel;
    }

    public int getBreathBreakingPerHour() {
        return breathBreakingPerHour;
    }

    public void setBreathBreakingPerHour(int breathBreakingPerHour) {
        this.breathBreakingPerHour = breathBreakingPerHour;
    }

    public long getSnoreDuration() {
        return snoreDuration;
    }

    public void setSnoreDuration(long snoreDuration) {
        this.snoreDuration = snoreDuration;
    }

    public String getWatchModel() {
        return watchModel;
    }

    public void setWatchModel(String watchModel) {
        this.watchModel = watchModel;
    }

    public String getWatchOTAVersion() {
        return watchOTAVersion;
    }

    public void setWatchOTAVersion(String watchOTAVersion) {
        this.watchOTAVersion = watchOTAVersion;
    }

    /**
     * Returns the raw flag, which is false when it was never set.
     */
    public boolean getLowAccuracy() {
        return lowAccuracy;
    }

    public void setLowAccuracy(boolean lowAccuracy) {
        this.lowAccuracy = lowAccuracy;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        // Builds the text in declaration order. A null String or list field prints as "null", and
        // each list prints through its own toString, so a night with many periods gives a long
        // line.
        return "WatchSleepBean{" + "uuid=" + uuid
                + ", deviceId=" + deviceId
                + ", enterTime=" + enterTime
                + ", exitTime=" + exitTime
                + ", score=" + score
                + ", insight=" + insight
                + ", feedback=" + feedback
                + ", enterBodyEnergy=" + enterBodyEnergy
                + ", exitBodyEnergy=" + exitBodyEnergy
                + ", lightSleepCount=" + lightSleepCount
                + ", lightSleepList=" + lightSleepList
                + ", deepSleepCount=" + deepSleepCount
                + ", deepSleepList=" + deepSleepList
                + ", remSleepCount=" + remSleepCount
                + ", remSleepList=" + remSleepList
                + ", awakeCount=" + awakeCount
                + ", awakeList=" + awakeList
                + ", sleepBreathingQuality=" + sleepBreathingQuality
                + ", deepSleepContinuity=" + deepSleepContinuity
                + ", sleepBreathingTimes=" + sleepBreathingTimes
                + ", watchGeneration=" + watchGeneration
                + ", isUploaded=" + isUploaded
                + ", snoreList=" + snoreList
                + ", breathBreakingList=" + breathBreakingList
                + ", breathBreakingRiskLevel=" + breathBreakingRiskLevel
                + ", breathBreakingPerHour=" + breathBreakingPerHour
                + ", snoreDuration=" + snoreDuration
                + ", watchModel=" + watchModel
                + ", watchOTAVersion=" + watchOTAVersion
                + ", lowAccuracy=" + lowAccuracy
                + ", productId=" + productId + "}";
    }
}
