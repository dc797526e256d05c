/*
 * Carries one day's sport goals as a plain record. The fields are public and also reached through
 * getters and setters, so both paths read and write the same values. The no-argument constructor
 * leaves every field at zero, while the three-argument one fills all of them at once.
 */
package com.vivo.framework.bean;

/**
 * Daily sport goals the watch reported for the day of timestamp: the step target (exerciseTarget)
 * and the calorie target (heatTarget).
 */
public class AppleUserSportGoalRecord {

    public long timestamp;
    public int exerciseTarget;
    public float heatTarget;

    public AppleUserSportGoalRecord() {
    }

    public AppleUserSportGoalRecord(long timestamp, int exerciseTarget, float heatTarget) {
        this.timestamp = timestamp;
        this.exerciseTarget = exerciseTarget;
        this.heatTarget = heatTarget;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getExerciseTarget() {
        return exerciseTarget;
    }

    public void setExerciseTarget(int exerciseTarget) {
        this.exerciseTarget = exerciseTarget;
    }

    public float getHeatTarget() {
        return heatTarget;
    }

    public void setHeatTarget(float heatTarget) {
        this.heatTarget = heatTarget;
    }

    @Override
    public String toString() {
        // Builds one readable line with all three fields, for logging.
        return "AppleUserSportGoalRecord{" + "timestamp=" + timestamp
                + ", exerciseTarget=" + exerciseTarget
                + ", heatTarget=" + heatTarget + "}";
    }
}
