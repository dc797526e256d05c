/*
 * Holds one report of day totals from a watch: a row id, the reporting watch, the report time,
 * four int counters, two float measures and an upload flag. The full constructor and the setters
 * store each value as given, the getters return it unchanged, and toString lists all ten for logs.
 */
package com.vivo.framework.bean.sport;

/**
 * Day totals the watch reported for WeChat sport (reportTime in milliseconds, sn the watch), kept until
 * they are uploaded (isUpload).
 */
public class WeChatDataBean {

    /**
     * Boxed Long, so it can be null until an id is given.
     */
    private Long id;
    private String sn;
    private long reportTime;
    private int todayStep;
    private int todayCalorie;
    private int distance;
    private int exerciseTime;
    private float goUpstairs;
    private float standTime;
    /**
     * Boxed Boolean, so it can be null as well as true or false, for example after the no-argument
     * constructor; check for null before unboxing getIsUpload().
     */
    private Boolean isUpload;

    /**
     * Leaves the numbers at 0 and id, sn and isUpload null.
     */
    public WeChatDataBean() {
    }

    /**
     * Arguments follow the field order, id first and isUpload last; both may be null.
     */
    public WeChatDataBean(Long id, String sn, long reportTime, int todayStep, int todayCalorie, int distance, int exerciseTime, float goUpstairs, float standTime, Boolean isUpload) {
        this.id = id;
        this.sn = sn;
        this.reportTime = reportTime;
        this.todayStep = todayStep;
        this.todayCalorie = todayCalorie;
        this.distance = distance;
        this.exerciseTime = exerciseTime;
        this.goUpstairs = goUpstairs;
        this.standTime = standTime;
        this.isUpload = isUpload;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public int getTodayCalorie() {
        return todayCalorie;
    }

    public void setTodayCalorie(int todayCalorie) {
        this.todayCalorie = todayCalorie;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public float getGoUpstairs() {
        return goUpstairs;
    }

    public void setGoUpstairs(float goUpstairs) {
        this.goUpstairs = goUpstairs;
    }

    public float getStandTime() {
        return standTime;
    }

    public void setStandTime(float standTime) {
        this.standTime = standTime;
    }

    public Boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Boolean isUpload) {
        this.isUpload = isUpload;
    }

    @Override
    public String toString() {
        return "WeChatDataBean{" + "id=" + id
                + ", sn=" + sn
                + ", reportTime=" + reportTime
                + ", todayStep=" + todayStep
                + ", todayCalorie=" + todayCalorie
                + ", distance=" + distance
                + ", exerciseTime=" + exerciseTime
                + ", goUpstairs=" + goUpstairs
                + ", standTime=" + standTime
                + ", isUpload=" + isUpload + "}";
    }
}
