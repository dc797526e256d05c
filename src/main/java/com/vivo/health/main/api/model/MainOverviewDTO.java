package com.vivo.health.main.api.model;

import android.support.annotation.Keep;

import com.vivo.framework.utils.NoProguard;

import java.util.List;

/**
 * The server's overview of the home page, used where the phone's own data is missing: today's
 * activity, the ranking, the latest exercise and the latest health readings. Field names are the
 * payload keys.
 */
@Keep
public class MainOverviewDTO implements NoProguard {
    private int step;
    private float calorie;
    private float distance;
    private String ranking;
    private ExerciseBean exercise;
    private List<HealthBean> healthList;

    public int getStep() {
        return step;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getDistance() {
        return distance;
    }

    public String getRanking() {
        return ranking;
    }

    public ExerciseBean getExercise() {
        return exercise;
    }

    public List<HealthBean> getHealthList() {
        return healthList;
    }

    /** The latest exercise: its sport type, start, duration (ms), calories and distance (m). */
    @Keep
    public static class ExerciseBean implements NoProguard {
        private int type;
        private long startTime;
        private long duration;
        private float calorie;
        private float distance;

        public int getType() {
            return type;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getDuration() {
            return duration;
        }

        public float getCalorie() {
            return calorie;
        }

        public float getDistance() {
            return distance;
        }
    }

    /** One health reading: its type (sleep, heart rate...), value and time. */
    @Keep
    public static class HealthBean implements NoProguard {
        private int type;
        private int value;
        private long time;

        public int getType() {
            return type;
        }

        public int getValue() {
            return value;
        }

        public long getTime() {
            return time;
        }
    }
}
