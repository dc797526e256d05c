package com.vivo.framework.bean.health;

/**
 * One interval of medium or high intensity exercise, from startTime to endTime in milliseconds.
 * source is where it was measured (2 the watch), weightType how it counts (10 for watch activity).
 * eid identifies the interval ("" + startTime + endTime + weightType); isSync marks intervals the
 * cloud already has.
 */
public class HealthMHIBean {

    public String eid;
    public long startTime;
    public long endTime;
    public int source;
    public int weightType;
    public boolean isSync;

    public HealthMHIBean() {
    }

    /**
     * True when the bean holds no interval: no start, or an end not after the start.
     */
    public boolean isEmpty() {
        return startTime <= 0 || endTime <= startTime;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getWeightType() {
        return weightType;
    }

    public void setWeightType(int weightType) {
        this.weightType = weightType;
    }

    public boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(boolean isSync) {
        this.isSync = isSync;
    }

    @Override
    public String toString() {
        return "HealthMHIBean{eid=" + eid + ", startTime=" + startTime + ", endTime=" + endTime
                + ", source=" + source + ", weightType=" + weightType + ", isSync=" + isSync + "}";
    }
}
