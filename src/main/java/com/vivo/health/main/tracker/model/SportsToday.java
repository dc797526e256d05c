package com.vivo.health.main.tracker.model;

import com.vivo.health.main.model.RankingInfo;
import com.vivo.health.main.model.TodayExercise;

/**
 * Today's activity card as tracked (sent as JSON): steps, goal, calories, distance and ranking.
 */
public class SportsToday {
    private int step;
    private int aims;
    private float calorie;
    private float distance;
    private String ranking;

    public SportsToday(TodayExercise today, RankingInfo rankingInfo) {
        if (today != null) {
            step = today.getStep();
            aims = today.getAims();
            calorie = today.getCalorie();
            distance = today.getDistance();
        }
        if (rankingInfo != null) {
            ranking = rankingInfo.getRanking();
        }
    }
}
