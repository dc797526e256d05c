/*
 * A plain mutable holder for one sport type's totals. It is filled through the four-argument
 * constructor or the setters and read back through the getters, with no checks or derived values.
 * toString gives a one-line dump for logs.
 */
package com.vivo.framework.bean.exercise;

/**
 * Statistics of one sport type over a period: the number of records, their total time and distance.
 */
public class SportStaModel {

    private int sportType;
    private int num;
    private long time;
    /**
     * Boxed, unlike the other fields. It starts at 0 after the no-argument constructor, but the
     * four-argument constructor and setDistance accept null, so callers that unbox getDistance
     * must handle null.
     */
    private Float distance = 0f;

    public SportStaModel() {
    }

    /**
     * Stores the arguments as given, without range or null checks. Passing null for distance
     * replaces the 0 default.
     */
    public SportStaModel(int sportType, int num, long time, Float distance) {
        this.sportType = sportType;
        this.num = num;
        this.time = time;
        this.distance = distance;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "SportStaModel{" + "sportType=" + sportType
                + ", num=" + num
                + ", time=" + time
                + ", distance=" + distance + "}";
    }
}
