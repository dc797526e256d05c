package com.vivo.health.lib.router.physical;

/**
 * A day's exercise totals as stored on the server: the day (its midnight, in milliseconds),
 * steps, distance in metres and calories.
 */
public class CloudExerciseBean {
    public long day;
    public int step;
    public float distance;
    public float calorie;

    @Override
    public String toString() {
        return "CloudExerciseBean{" + "day=" + day + ", step=" + step + ", distance=" + distance + ", calorie=" + calorie + '}';
    }
}
