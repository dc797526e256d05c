package com.vivo.health.lib.router.sport;

import java.util.ArrayList;
import java.util.List;

/**
 * The exercise of several consecutive days, one DailyExercise per day.
 */
public class DaysActivityBean {

    public final List<DailyExercise> dailyExerciseList = new ArrayList<>();

    /** The same list as dailyExerciseList, under the name the merge code uses. */
    public final List<DailyExercise> exercises = dailyExerciseList;

    /** True when no day has a record. */
    public boolean isEmpty() {
        for (DailyExercise exercise : dailyExerciseList) {
            if (exercise != null && !exercise.exerciseBeansList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return "DaysActivityBean{" + dailyExerciseList + '}';
    }
}
