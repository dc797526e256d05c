package com.vivo.health.step.exercise;

import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.lib.step.db.entity.StepHourEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the app's hourly exercise records into the hourly records of the system step service.
 */
public final class StepTransformUtils {
    private static final int MINUTES_PER_HOUR = 60;

    private StepTransformUtils() {
    }

    /** One service record per hour, in the same order; null hours are skipped. */
    public static List<StepHourEntity> exerciseBeanToStepHourEntity(ExerciseBean[] hours) {
        List<StepHourEntity> result = new ArrayList<>();
        if (hours == null) {
            return result;
        }
        for (ExerciseBean hour : hours) {
            if (hour == null) {
                continue;
            }
            StepHourEntity entity = new StepHourEntity();
            entity.timestamp = hour.timestamp;
            entity.step = hour.step;
            entity.distance = hour.distance;
            entity.calorie = hour.calorie;
            entity.interval = MINUTES_PER_HOUR;
            result.add(entity);
        }
        return result;
    }
}
