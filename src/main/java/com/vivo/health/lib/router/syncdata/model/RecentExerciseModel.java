/*
 * Mutable BaseSyncDataModel for the latest sport record. It has only the implicit constructor, so
 * every field starts at 0 and is filled through the setters.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * The most recent sport record: its sport type, start time, duration, calories and distance.
 */
public class RecentExerciseModel implements BaseSyncDataModel {
    @SportType
    private int type;
    private long startTime;
    /**
     * How long the record lasted, stored apart from startTime. Nothing here derives or checks an
     * end time from the two.
     */
    private long costTime;
    private float calorie;
    private float distance;

    @SportType
    public int getType() {
        return type;
    }

    public void setType(@SportType int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getCostTime() {
        return costTime;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        // Lists every field for logs, with the type as its raw SportType int.
        return "RecentExerciseModel{" + "type=" + type + ", startTime=" + startTime + ", costTime=" + costTime
                + ", calorie=" + calorie + ", distance=" + distance + '}';
    }
}
