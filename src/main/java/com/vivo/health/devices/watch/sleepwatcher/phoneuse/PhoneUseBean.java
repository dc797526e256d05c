/*
 * Holds one span of phone use. APPTimeUsageStatsImpl creates these, and a span still open at the
 * query's end gets that end time.
 */
package com.vivo.health.devices.watch.sleepwatcher.phoneuse;

/**
 * One span of phone use, in milliseconds.
 */
public class PhoneUseBean {

    public long startTime;
    public long endTime;

    public PhoneUseBean(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "PhoneUseBean{" + startTime + "-" + endTime + "}";
    }
}
