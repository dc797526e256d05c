/*
 * Supplies Apple watch distance figures for the daily activity chart: one point per recorded
 * exercise, plus a daily total summed from each entry's total distance. It sets no goal.
 */
package com.vivo.health.widget.dailyActivity.logic.fetcher.applewatch;

import com.vivo.health.lib.router.sport.DailyExercise;
import com.vivo.health.lib.router.sport.DaysActivityBean;
import com.vivo.health.lib.router.sport.ExerciseBean;
import com.vivo.health.widget.dailyActivity.logic.DailyActDataProvider;
import com.vivo.health.widget.dailyActivity.logic.fetcher.ActTypeDataFetcher;
import com.vivo.health.widget.dailyActivity.view.chart.BasePoint;

import java.util.ArrayList;
import java.util.List;

public class AppleDistanceDataFetcher extends ActTypeDataFetcher<Float, BasePoint<Float>> {

    @Override
    public BasePoint<Float> emptyPoint(long ts) {
        return new BasePoint<>(ts, 0F, null);
    }

    @Override
    public List<BasePoint<Float>> getPointList(long ts) {
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        ArrayList<BasePoint<Float>> points = new ArrayList<>();
        // Flattens the day's entries in the same way as the other fetchers, using each exercise's
        // distance.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            for (ExerciseBean exerciseBean : dailyExercise.exerciseBeansList) {
                points.add(new BasePoint<>(exerciseBean.timestamp, exerciseBean.distance, null));
            }
        }
        return points;
    }

    /**
     * Returns 0 for every day; unlike the calorie and step fetchers, there is no default goal.
     */
    @Override
    public Float getTarget(long ts) {
        return 0F;
    }

    @Override
    public Float getTotal(long ts) {
        DaysActivityBean bean = DailyActDataProvider.getInstance().getDaysActivityBean(ts);
        float total = 0;
        // An empty dailyExerciseList yields 0.
        for (DailyExercise dailyExercise : bean.dailyExerciseList) {
            total += dailyExercise.totalExerciseBean.distance;
        }
        return total;

    }
}
