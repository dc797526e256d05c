package com.vivo.health.widget.dailyActivity.logic.fetcher;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.AppleUserSportGoalRecord;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.widget.dailyActivity.logic.DailyActDataProvider;
import com.vivo.health.widget.dailyActivity.view.chart.BasePoint;

import java.util.List;

/**
 * Reads one kind of daily activity (steps, calories, distance) for the day that holds a timestamp:
 * its chart points, its total and its goal. T is the value type, P the point type of the chart.
 */
public abstract class ActTypeDataFetcher<T, P extends BasePoint<T>> {
    private static final String TAG = "ActTypeDataFetcher";

    /** A point with no value at ts, used where a chart slot has no data. */
    public abstract P emptyPoint(long ts);

    public abstract List<P> getPointList(long ts);

    public abstract T getTarget(long ts);

    public abstract T getTotal(long ts);

    /**
     * Total divided by target, from 0 up (above 1 when the goal is passed); 0 when there is no
     * goal.
     */
    public float getProgress(long ts) {
        T total = getTotal(ts);
        T target = getTarget(ts);
        if (!(total instanceof Number) || !(target instanceof Number)) {
            return 0f;
        }
        float goal = ((Number) target).floatValue();
        if (goal <= 0f) {
            return 0f;
        }
        return Math.max(0f, ((Number) total).floatValue() / goal);
    }

    public boolean isToday(long ts) {
        return DailyActDataProvider.dayStart(ts) == DailyActDataProvider.dayStart(System.currentTimeMillis());
    }

    /**
     * The watch's goal record of the day that holds ts, or null when none was synced for that day.
     */
    public AppleUserSportGoalRecord getAppleSportGoalRecord(long ts) {
        long dayStart = DailyActDataProvider.dayStart(ts);
        try {
            List<AppleUserSportGoalRecord> records = CommonInit.INSTANCE.getDaoSession()
                    .loadAll(AppleUserSportGoalRecord.class);
            AppleUserSportGoalRecord found = null;
            for (AppleUserSportGoalRecord record : records) {
                if (DailyActDataProvider.dayStart(record.timestamp) == dayStart
                        && (found == null || record.timestamp > found.timestamp)) {
                    found = record;
                }
            }
            return found;
        } catch (Exception e) {
            LogUtils.e(TAG, "getAppleSportGoalRecord: " + e.getMessage());
            return null;
        }
    }
}
