/*
 * Plain holder for one menstrual period: four values go in through the constructor or the setters
 * and come back unchanged through the getters, and toString lists all four for logs. No field is
 * checked, so an endTime before startTime or a zero length is kept as given.
 */
package com.vivo.framework.bean.menstruation;

/**
 * The current menstrual period: its start and expected end (milliseconds), and the period and cycle
 * lengths in days.
 */
public class MenstruationPeriodInfoModel {

    private long startTime;
    private long endTime;
    private int periodLength;
    private int cycleLength;

    /**
     * Leaves both times and both lengths at 0 until the setters fill them.
     */
    public MenstruationPeriodInfoModel() {
    }

    /**
     * Arguments follow the field order: start, end, period length, then cycle length.
     */
    public MenstruationPeriodInfoModel(long startTime, long endTime, int periodLength, int cycleLength) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.periodLength = periodLength;
        this.cycleLength = cycleLength;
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

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public int getCycleLength() {
        return cycleLength;
    }

    public void setCycleLength(int cycleLength) {
        this.cycleLength = cycleLength;
    }

    @Override
    public String toString() {
        return "MenstruationPeriodInfoModel{" + "startTime=" + startTime
                + ", endTime=" + endTime
                + ", periodLength=" + periodLength
                + ", cycleLength=" + cycleLength + "}";
    }
}
