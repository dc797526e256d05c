/*
 * Pairs a day start with its total in a plain mutable bean. Unlike the date step, distance and
 * calorie beans, it has no equals override, so two beans of the same day stay distinct.
 */
package com.vivo.framework.bean.health;

/**
 * Total medium and high intensity exercise of the day that starts at timestamp (milliseconds).
 */
public class DateMHIBean {

    private long timestamp;
    /**
     * The unit is not fixed here. It starts at 0 with the no-argument constructor.
     */
    private long total;

    public DateMHIBean() {
    }

    public DateMHIBean(long timestamp, long total) {
        this.timestamp = timestamp;
        this.total = total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "DateMHIBean{" + "timestamp=" + timestamp
                + ", total=" + total + "}";
    }
}
