/*
 * Describes one sleep session: enter and exit times, a score, a total time with a list of
 * TimeRegin segments for each of four stages (light, deep, REM, awake), and an isUploaded flag. It
 * only stores values. Nothing here derives a total from its segment list or checks that the two
 * agree, so whoever fills the bean must keep them consistent. The lists use the TimeRegin type
 * that HealthTimeRangeConverter turns into a JSON string.
 */
package com.vivo.framework.bean;

import java.util.List;

public class SleepDataBean {

    private Long enterTime;  //开始时间
    private Long exitTime;   //结束时间
    private int score;

    /**
     * The stage total is an int kept apart from lightSleepList. The same pairing is used for deep,
     * REM and awake.
     */
    private int lightSleepTime;
    private List<TimeRegin> lightSleepList;

    private int deepSleepTime;
    private List<TimeRegin> deepSleepList;

    private int remSleepTime;
    private List<TimeRegin> remSleepList;

    private int awakeSleepTime;
    private List<TimeRegin> awakeSleepList;

    /**
     * False by default with the no-argument constructor. It is read and written through
     * getIsUploaded and setIsUploaded.
     */
    private boolean isUploaded;

    /**
     * Positional order is enterTime, exitTime, score, then each stage as its total followed by its
     * list (light, deep, REM, awake), then isUploaded. The lists are stored by reference, not
     * copied, so later changes by the caller show through.
     */
    public SleepDataBean(Long enterTime, Long exitTime, int score, int lightSleepTime, List<TimeRegin> lightSleepList, int deepSleepTime, List<TimeRegin> deepSleepList, int remSleepTime, List<TimeRegin> remSleepList, int awakeSleepTime, List<TimeRegin> awakeSleepList, boolean isUploaded) {
        this.enterTime = enterTime;
        this.exitTime = exitTime;
        this.score = score;
        this.lightSleepTime = lightSleepTime;
        this.lightSleepList = lightSleepList;
        this.deepSleepTime = deepSleepTime;
        this.deepSleepList = deepSleepList;
        this.remSleepTime = remSleepTime;
        this.remSleepList = remSleepList;
        this.awakeSleepTime = awakeSleepTime;
        this.awakeSleepList = awakeSleepList;
        this.isUploaded = isUploaded;
    }

    public SleepDataBean() {
    }

    public Long getEnterTime() {
        return this.enterTime;
    }

    public void setEnterTime(Long enterTime) {
        this.enterTime = enterTime;
    }

    public Long getExitTime() {
        return this.exitTime;
    }

    public void setExitTime(Long exitTime) {
        this.exitTime = exitTime;
    }

    public int getScore() {
        return this.score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLightSleepTime() {
        return this.lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public List<TimeRegin> getLightSleepList() {
        return this.lightSleepList;
    }

    public void setLightSleepList(List<TimeRegin> lightSleepList) {
        this.lightSleepList = lightSleepList;
    }

    public int getDeepSleepTime() {
        return this.deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public List<TimeRegin> getDeepSleepList() {
        return this.deepSleepList;
    }

    public void setDeepSleepList(List<TimeRegin> deepSleepList) {
        this.deepSleepList = deepSleepList;
    }

    public int getRemSleepTime() {
        return this.remSleepTime;
    }

    public void setRemSleepTime(int remSleepTime) {
        this.remSleepTime = remSleepTime;
    }

    public List<TimeRegin> getRemSleepList() {
        return this.remSleepList;
    }

    public void setRemSleepList(List<TimeRegin> remSleepList) {
        this.remSleepList = remSleepList;
    }

    public int getAwakeSleepTime() {
        return this.awakeSleepTime;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public List<TimeRegin> getAwakeSleepList() {
        return this.awakeSleepList;
    }

    public void setAwakeSleepList(List<TimeRegin> awakeSleepList) {
        this.awakeSleepList = awakeSleepList;
    }

    public boolean getIsUploaded() {
        return this.isUploaded;
    }

    public void setIsUploaded(boolean isUploaded) {
        this.isUploaded = isUploaded;
    }
}
