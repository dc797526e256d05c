/*
 * Holds one exercise session's sport type, start time, duration, calories and distance. It can be
 * filled from a server overview's ExerciseBean, from a RecentExerciseModel, or from explicit
 * values. Both copy constructors map the fields one by one, and the source's duration lands in
 * costTime. toString prints every field.
 */
package com.vivo.health.main.model;

import com.vivo.health.lib.router.syncdata.model.RecentExerciseModel;
import com.vivo.health.lib.router.syncdata.model.SportType;
import com.vivo.health.main.api.model.MainOverviewDTO;

public class RecentExercise {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly without going through the setters.
     */
    @SportType
    int type;
    long startTime;
    long costTime;
    float calorie;
    float distance;

    public RecentExercise(){

    }

    /**
     * A null source, here or in the RecentExerciseModel constructor, leaves every field at zero,
     * the same as the no-argument constructor.
     */
    public RecentExercise(MainOverviewDTO.ExerciseBean exerciseBean) {
        if(exerciseBean != null) {
            this.type = exerciseBean.getType();
            this.startTime = exerciseBean.getStartTime();
            this.costTime = exerciseBean.getDuration();
            this.calorie = exerciseBean.getCalorie();
            this.distance = exerciseBean.getDistance();
        }
    }

    public RecentExercise(RecentExerciseModel recentExerciseModel){
        if(recentExerciseModel != null){
            this.type = recentExerciseModel.getType();
            this.startTime = recentExerciseModel.getStartTime();
            this.costTime = recentExerciseModel.getCostTime();
            this.calorie = recentExerciseModel.getCalorie();
            this.distance = recentExerciseModel.getDistance();
        }
    }

    /**
     * costTime arrives as an int and is widened into the long field, so a value beyond
     * Integer.MAX_VALUE can only be set through setCostTime.
     */
    public RecentExercise(@SportType int type, long startTime, int costTime, float calorie, float distance) {
        this.type = type;
        this.startTime = startTime;
        this.costTime = costTime;
        this.calorie = calorie;
        this.distance = distance;
    }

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
        return "RecentExercise{" +
                "type=" + type +
                ", startTime=" + startTime +
                ", costTime=" + costTime +
                ", calorie=" + calorie +
                ", distance=" + distance +
                '}';
    }
}
