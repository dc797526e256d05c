/*
 * Today's step, distance and calorie totals as a BaseSyncDataModel. The fields are public, so
 * callers may read them directly or through the getters and setters, which pass values straight
 * through.
 */
package com.vivo.health.lib.router.syncdata.model;

import com.vivo.health.lib.router.syncdata.BaseSyncDataModel;

/**
 * Today's totals: steps, distance and calories.
 */
public class TodayExerciseModel implements BaseSyncDataModel {
    /**
     * No range is checked here, so negative counts are stored as given.
     */
    public int step;
    public float distance;
    public float calorie;

    public TodayExerciseModel() {
    }

    /**
     * Sets all three totals at once; the no-argument constructor leaves each of them at 0.
     */
    public TodayExerciseModel(int step, float distance, float calorie) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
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

    @Override
    public String toString() {
        return "TodayExerciseModel{" + "step=" + step + ", distance=" + distance + ", calorie=" + calorie + '}';
    }
}
