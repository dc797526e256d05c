/*
 * Supplies Apple watch step figures for the daily activity chart, with integer values and a
 * default goal of 8000 steps. Points and total read the day's DaysActivityBean from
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

public class AppleStepDataFetcher extends ActTypeDataFetcher<Integer, BasePoint<Integer>> {

    private static final int DEFAULT_APPLE_STEP_TARGET = 8000;

    @Override
    public BasePoint<Integer> emptyPoint(long ts) {
        return new BasePoint<>(ts, 0, null);
    }

    @Override
    public List<BasePoint<Integer>> getPointList(long ts) {
        ArrayList<BasePoint<Integer>> points = new ArrayList<>();
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        // Creates one point per exercise, keyed by its timestamp, across all daily entries.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            for (ExerciseBean exerciseBean : dailyExercise.exerciseBeansList) {
                points.add(new BasePoint<>(exerciseBean.timestamp, exerciseBean.step, null));
            }
        }
        return points;
    }

    @Override
    public Integer getTarget(long ts) {
        int step = 0;
        // For today, the value stored under KEY_APPLE_STEP_TARGET is used unless it is zero or
        // below; for example, -1 gives 8000.
        if (isToday(ts)) {
            step = CommonMultiProcessKeyValueUtil.getInt("KEY_APPLE_STEP_TARGET", DEFAULT_APPLE_STEP_TARGET);
            if (step <= 0) {
                step = DEFAULT_APPLE_STEP_TARGET;
            }
            return step;
        }
        AppleUserSportGoalRecord sportGoalRecord = getAppleSportGoalRecord(ts);
        // Earlier days take exerciseTarget from the goal record. A null record or a non-positive
        // value returns 8000, so a record of 10000 returns 10000.
        if (sportGoalRecord != null) {
            step = sportGoalRecord.exerciseTarget;
        }
        if (step > 0) {
            return step;
        }
        return DEFAULT_APPLE_STEP_TARGET;
    }

    @Override
    public Integer getTotal(long ts) {
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        int total = 0;
        // Integer sum of each entry's total steps; an empty list gives 0.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            total += dailyExercise.totalExerciseBean.step;
        }
        return total;
    }
}
