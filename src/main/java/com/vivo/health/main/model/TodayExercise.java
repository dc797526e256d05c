/*
 * Mutable holder that SyncDataUtil builds from the step module's answer or the server overview,
 * and that SportsToday copies field by field for tracking.
 */
package com.vivo.health.main.model;

/**
 * Today's activity on the home card: steps against the step goal (aims), calories and distance
 * (metres).
 */
public class TodayExercise {
    int step;
    /**
     * getTodayExercise fills this from the account's step goal, or 8000 when the account has none,
     * not from the step data.
     */
    int aims;
    float calorie;
    float distance;

    /**
     * Leaves every value at zero.
     */
    public TodayExercise() {
    }

    /**
     * Stores the values as given, with no range checks; step may exceed aims.
     */
    public TodayExercise(int step, int aims, float calorie, float distance) {
        this.step = step;
        this.aims = aims;
        this.calorie = calorie;
        this.distance = distance;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getAims() {
        return aims;
    }

    public void setAims(int aims) {
        this.aims = aims;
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
        return "TodayExercise{step=" + step + ", aims=" + aims + ", calorie=" + calorie + ", distance=" + distance + '}';
    }
}
