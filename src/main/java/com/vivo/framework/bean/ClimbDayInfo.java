/*
 * Groups the daily climb beans of one chart page with the time bounds of that page. The list is
 * kept as the very reference given to the constructor or setter and is returned as is, so a change
 * made through either side shows up in the other. Lookups on it match by day only, because
 * ClimbDayBean compares by timestamp alone.
 */
package com.vivo.framework.bean;

import java.util.List;

/**
 * Daily climb data of one page of the week or month chart: the days from startTime to endTime
 * (milliseconds), and earliest, the day start the chart pages back from.
 */
public class ClimbDayInfo {

    private long earliest;
    private long startTime;
    private long endTime;
    private List<ClimbDayBean> climbDayBeanList;

    public ClimbDayInfo() {
    }

    public ClimbDayInfo(long earliest, long startTime, long endTime, List<ClimbDayBean> climbDayBeanList) {
        this.earliest = earliest;
        this.startTime = startTime;
        this.endTime = endTime;
        this.climbDayBeanList = climbDayBeanList;
    }

    public long getEarliest() {
        return earliest;
    }

    public void setEarliest(long earliest) {
        this.earliest = earliest;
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

    public List<ClimbDayBean> getClimbDayBeanList() {
        return climbDayBeanList;
    }

    public void setClimbDayBeanList(List<ClimbDayBean> climbDayBeanList) {
        this.climbDayBeanList = climbDayBeanList;
    }

    @Override
    public String toString() {
        // The list part prints each ClimbDayBean through its own toString, or "null" when no list
        // was set.
        return "ClimbDayInfo{" + "earliest=" + earliest
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", climbDayBeanList=" + climbDayBeanList + "}";
    }
}
