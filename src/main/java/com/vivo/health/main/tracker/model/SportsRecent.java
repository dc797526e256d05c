package com.vivo.health.main.tracker.model;

import com.vivo.health.main.model.RecentExercise;

/**
 * The latest exercise card as tracked (sent as JSON); all zero when the card shows no exercise.
 */
public class SportsRecent {
    private int type;
    private long startTime;
    private long costTime;
    private float calorie;
    private float distance;

    public SportsRecent(RecentExercise recent) {
        if (recent != null) {
            type = recent.getType();
            startTime = recent.getStartTime();
            costTime = recent.getCostTime();
            calorie = recent.getCalorie();
            distance = recent.getDistance();
        }
    }
}
