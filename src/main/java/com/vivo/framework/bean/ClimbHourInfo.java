/*
 * Groups the hourly climb beans of one day chart page with the bounds of that page. The list
 * reference handed to the constructor or setter is stored and returned unchanged, so edits through
 * either side are shared. Lookups such as contains or indexOf match an hour by timestamp alone,
 * since ClimbHourBean ignores up, down and synced in equals.
 */
package com.vivo.framework.bean;

import java.util.List;

/**
 * Hourly climb data of one page of the day chart: the hours from startTime to endTime (milliseconds),
 * and earliest, the day start the chart pages back from.
 */
public class ClimbHourInfo {

    private long earliest;
    private long startTime;
    private long endTime;
    private List<ClimbHourBean> climbHourBeanList;

    public ClimbHourInfo() {
    }

    public ClimbHourInfo(long earliest, long startTime, long endTime, List<ClimbHourBean> climbHourBeanList) {
        this.earliest = earliest;
        this.startTime = startTime;
        this.endTime = endTime;
        this.climbHourBeanList = climbHourBeanList;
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

    public List<ClimbHourBean> getClimbHourBeanList() {
        return climbHourBeanList;
    }

    public void setClimbHourBeanList(List<ClimbHourBean> climbHourBeanList) {
        this.climbHourBeanList = climbHourBeanList;
    }

    @Override
    public String toString() {
        // Each hour in the list prints through ClimbHourBean's toString, and an unset list prints
        // as "null".
        return "ClimbHourInfo{" + "earliest=" + earliest
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", climbHourBeanList=" + climbHourBeanList + "}";
    }
}
