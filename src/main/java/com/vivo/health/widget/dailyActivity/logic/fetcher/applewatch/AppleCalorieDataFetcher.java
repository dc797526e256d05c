/*
 * Supplies Apple watch calorie figures for the daily activity chart: per-exercise points, a daily
 * total and a daily goal. Points and total both read the day's DaysActivityBean from
 * DailyActDataProvider. The goal comes from shared settings for today, or from the stored goal
 * record for earlier days.
 */
package com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch;

import com.vivo.framework.bean.AppleUserSportGoalRecord;
import com.vivo.framework.common.CommonMultiProcessKeyValueUtil;
import com.vivo.health.lib.router.sport.DailyExercise;
import com.vivo.health.lib.router.sport.DaysActivityBean;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.widget.dailyActivity.logic.DailyActDataProvider;
import com.vivo.health.widget.dailyActivity.logic.fetcher.ActTypeDataFetcher;
import com.vivo.health.widget.dailyActivity.view.chart.BasePoint;

import java.util.ArrayList;
import java.util.List;

public class AppleCalorieDataFetcher extends ActTypeDataFetcher<Float, BasePoint<Float>> {

    private static final float DEFAULT_APPLE_CALORIE_TARGET = 400;

    @Override
    public BasePoint<Float> emptyPoint(long ts) {
        return new BasePoint<>(ts, 0F, null);
    }

    @Override
    public List<BasePoint<Float>> getPointList(long ts) {
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        ArrayList<BasePoint<Float>> points = new ArrayList<>();
        // Flattens every exercise of every daily entry into one list in source order; an empty day
        // yields an empty list.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            for (ExerciseBean exerciseBean : dailyExercise.exerciseBeansList) {
                points.add(new BasePoint<>(exerciseBean.timestamp, exerciseBean.calorie, null));
            }
        }
        return points;
    }

    @Override
    public Float getTarget(long ts) {
        float target = 0;
        // Today's goal comes from the multi-process store and defaults to 400 when the key is
        // absent. A stored value of zero or below is also replaced, so a stored 0 gives 400.
        if (isToday(ts)) {
            target = ((float) CommonMultiProcessKeyValueUtil.getDouble("KEY_APPLE_CALORIE_TARGET", DEFAULT_APPLE_CALORIE_TARGET));
            if (target <= 0) {
                target = DEFAULT_APPLE_CALORIE_TARGET;
            }
            return target;
        }
        AppleUserSportGoalRecord sportGoalRecord = getAppleSportGoalRecord(ts);
        if (sportGoalRecord != null) {
            target = sportGoalRecord.heatTarget;
        }
        // A missing record or a heatTarget of zero or less falls back to 400, while a record of
        // 350 returns 350.
        if (target > 0) {
            return target;
        }
        return DEFAULT_APPLE_CALORIE_TARGET;
    }

    @Override
    public Float getTotal(long ts) {
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        float total = 0;
        // Sums each entry's precomputed total rather than the individual points; an empty list
        // gives 0.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            total += dailyExercise.totalExerciseBean.calorie;
        }
        return total;
    }
}
