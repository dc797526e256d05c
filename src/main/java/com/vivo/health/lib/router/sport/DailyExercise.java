package com.vivo.health.lib.router.sport;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * One day's exercise: the records of the day (per minute or per period), their total, and the
 * devices that contributed them by device id.
 */
public class DailyExercise {

    public final ArrayList<ExerciseBean> exerciseBeansList = new ArrayList<>();
    public ExerciseBean totalExerciseBean = new ExerciseBean();
    public final Map<String, ExerciseDeviceInfo> mExerciseDeviceInfo = new HashMap<>();

    /**
     * The day's records summed per hour: 24 beans, hour 0 first, each stamped with the start of
     * its hour. The day is the day of the first record (or of the total when there is none).
     */
    public ExerciseBean[] covertToHour() {
        long dayStart = startOfDay(exerciseBeansList.isEmpty()
                ? totalExerciseBean.timestamp : exerciseBeansList.get(0).timestamp);
        ExerciseBean[] hours = new ExerciseBean[24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = new ExerciseBean();
            hours[i].timestamp = dayStart + i * HOUR_MILLIS;
        }
        for (ExerciseBean bean : exerciseBeansList) {
            if (bean == null) {
                continue;
            }
            int hour = (int) ((bean.timestamp - dayStart) / HOUR_MILLIS);
            if (hour < 0 || hour >= hours.length) {
                continue;
            }
            hours[hour].step += bean.step;
            hours[hour].distance += bean.distance;
            hours[hour].calorie += bean.calorie;
        }
        return hours;
    }

    /** Two entries are equal when they describe the same day. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DailyExercise)) {
            return false;
        }
        return startOfDay(totalExerciseBean.timestamp) == startOfDay(((DailyExercise) obj).totalExerciseBean.timestamp);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(startOfDay(totalExerciseBean.timestamp));
    }

    @Override
    public String toString() {
        return "DailyExercise{" + "total=" + totalExerciseBean + ", records=" + exerciseBeansList.size()
                + ", devices=" + mExerciseDeviceInfo.keySet() + '}';
    }

    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
