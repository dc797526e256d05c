/*
 * Reads today's watch step totals per stage from the database and adds to the phone counter
 * whatever exceeds StepService's hour-stage counts. Each stage index is used as the hour of day,
 * and each surplus is sent as an immediate StepAddBean. init() does nothing.
 */
package com.vivo.health.step.exercise;

import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.step.StepService;
import com.vivo.health.step.db.StepDbHelper;

import java.util.Calendar;

public class PhoneWatchExerciseCount extends AbsExerciseCount<PhoneStepExerciseCount> {
    @Override
    public void init() {

    }

    //merge watch sport step stages
    public void mergeWatchSteps(PhoneStepExerciseCount count) {
        if (count == null) {
            return;
        }

        if (count != null && !count.isInitialized()) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startMills = calendar.getTimeInMillis();
        // End is the next midnight, so the query covers the whole current day.
        calendar.add(Calendar.DATE, 1);
        long endMills = calendar.getTimeInMillis();
        long[] stages = StepDbHelper.getWatchSteps(startMills, endMills);
        if (stages == null) {
            return;
        }
        StepService stepService = StepService.getInstance();

        // Indexed with the same i as stages, so it must have at least as many entries as stages.
        ExerciseBean[] exerciseBeans = stepService.getHourStageStepArray();

        for (int i = 0; i < stages.length; i++) {
            if (exerciseBeans[i] != null) {
                // Example: watch stage 1200 and local 900 add 300; a smaller watch value adds
                // nothing.
                int s = (int) (stages[i] - exerciseBeans[i].step);
                if (s > 0) {
                    StepAddBean stepAddBean = new StepAddBean();
                    stepAddBean.immediate = true;
                    stepAddBean.step = s;
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    // Only the hour is replaced, so the addition lands at the current minute of
                    // that hour.
                    calendar.set(Calendar.HOUR_OF_DAY, i);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    stepAddBean.time = calendar.getTimeInMillis();
                    if (count.isInitialized()) {
                        count.addStep(stepAddBean);
                    }
                }
            } else {
                // No local count for this hour, so the whole watch stage value is added.
                if (stages[i] > 0) {
                    StepAddBean stepAddBean = new StepAddBean();
                    stepAddBean.immediate = true;
                    stepAddBean.step = (int) stages[i];

                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, i);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    stepAddBean.time = calendar.getTimeInMillis();
                    if (count.isInitialized()) {
                        count.addStep(stepAddBean);
                    }
                }
            }
        }
    }

}
