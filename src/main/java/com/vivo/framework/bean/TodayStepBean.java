/*
 * Mutable holder for one slot of daily step data. Its fields are public and also exposed by
 * getters and setters, so callers may write either way. It computes nothing: distance and calorie
 * are stored as given floats, not derived from counter or interval.
 */
package com.vivo.framework.bean;

/**
 * Steps of one slot of the day, keyed by the slot start (timestamp, milliseconds): the step counter,
 * distance and calories of the slot, and the slot length (interval).
 */
public class TodayStepBean {

    public long timestamp;
    public int counter;
    public float distance;
    public float calorie;
    /**
     * A plain int with no unit given here. Nothing checks that it matches the spacing between
     * consecutive timestamps.
     */
    public int interval;

    public TodayStepBean() {
    }

    /**
     * The argument order is timestamp, counter, distance, calorie, interval. The two float
     * arguments can be swapped without a compile error.
     */
    public TodayStepBean(long timestamp, int counter, float distance, float calorie, int interval) {
        this.timestamp = timestamp;
        this.counter = counter;
        this.distance = distance;
        this.calorie = calorie;
        this.interval = interval;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public String toString() {
        return "TodayStepBean{" + "timestamp=" + timestamp
                + ", counter=" + counter
                + ", distance=" + distance
                + ", calorie=" + calorie
                + ", interval=" + interval + "}";
    }
}
