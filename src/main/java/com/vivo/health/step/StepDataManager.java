/*
 * Serves the step routing interface by forwarding each query and listener call to the StepService
 * singleton, with init doing nothing. getDaysActivity builds a per-day, per-hour breakdown: the
 * current day from StepService's live hourly array and any other day from hourly steps read
 * through StepDbHelper.
 */
package com.vivo.health.step;

import android.content.Context;
import android.text.format.DateUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.sport.DailyExercise;
import com.vivo.health.lib.router.sport.DaysActivityBean;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.lib.router.sport.IStepChangeListener;
import com.vivo.health.lib.router.sport.IStepService;
import com.vivo.health.step.db.StepDbHelper;

import java.util.Calendar;

/**
 * 计步业务，提供计步服务
 */
@Route(path = "/sport/stepservice")
public class StepDataManager implements IStepService {

    @Override
    public void init(Context context) {

    }


    @Override
    public ExerciseBean[] getExerciseBeans() {
        return StepService.getInstance().getHourStageStepArray();
    }

    @Override
    public float getDistance() {
        return StepService.getInstance().getTodayDistance();
    }

    @Override
    public float getCalories() {
        return StepService.getInstance().getTodayCalorie();
    }

    public boolean isLocationSwitchOn() {
        // Reports whether StepService is initialized.
        return StepService.getInstance().isInitialized();
    }

    @Override
    public int getStepCount() {
        return StepService.getInstance().getTodayStep();
    }

    @Override
    public void addStepListener(IStepChangeListener listener) {
        StepService.getInstance().addStepChangeListener(listener);
    }

    @Override
    public void removeStepListener(IStepChangeListener listener) {
        StepService.getInstance().removeStepChangeListener(listener);
    }

    @Override
    public DaysActivityBean getDaysActivity(long day, int reserveDays) {
        DaysActivityBean bean = new DaysActivityBean();
        // Local midnight of the current day; a dayStart counts as today only when it equals this
        // exactly, so day should be a local midnight.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Builds one DailyExercise per day, starting at day; a reserveDays of 0 or less gives an
        // empty list. For day = D and reserveDays = 3 the starts are D, D + 86,400,000 and D +
        // 172,800,000 ms.
        for (int d = 0; d < reserveDays; d++) {
            long dayStart = day + d * DateUtils.DAY_IN_MILLIS;
            DailyExercise dailyExercise = new DailyExercise();
            dailyExercise.totalExerciseBean.timestamp = dayStart;
            // Today comes from the live counters, earlier days from the hourly step records.
            ExerciseBean[] todayHours = dayStart == today.getTimeInMillis()
                    ? StepService.getInstance().getHourStageStepArray() : null;
            // Stored records supply only step counts, so past hours keep the distance and calorie
            // a new ExerciseBean starts with.
            int[] hourSteps = todayHours == null ? StepDbHelper.getHourArrayStep(dayStart) : null;
            for (int h = 0; h < 24; h++) {
                ExerciseBean hour = new ExerciseBean();
                // Hour h starts h × 3,600,000 ms after the day start, e.g. hour 9 at dayStart +
                // 32,400,000.
                hour.timestamp = dayStart + h * DateUtils.HOUR_IN_MILLIS;
                if (todayHours != null) {
                    if (todayHours[h] == null) {
                        continue;
                    }
                    hour.step = todayHours[h].step;
                    hour.distance = todayHours[h].distance;
                    hour.calorie = todayHours[h].calories;
                } else {
                    hour.step = hourSteps[h];
                }
                // Empty hours are neither listed nor added to the day total, so a day can have
                // fewer than 24 entries.
                if (!hour.isEmpty()) {
                    dailyExercise.exerciseBeansList.add(hour);
                    dailyExercise.totalExerciseBean.add(hour);
                }
            }
            bean.dailyExerciseList.add(dailyExercise);
        }
        return bean;
    }
}
