package com.vivo.health.devices.watch.healthdata.entity;

/**
 * The user's state in the blood pressure plan, as the server gives it.
 */
public class BloodPressurePlanState {

    /** Days since the user joined the plan; 0 when not joined. */
    private int joinedDays;

    public int getJoinedDays() {
        return joinedDays;
    }

    public void setJoinedDays(int joinedDays) {
        this.joinedDays = joinedDays;
    }

    @Override
    public String toString() {
        return "BloodPressurePlanState{joinedDays=" + joinedDays + "}";
    }
}
