/*
 * Runs static queries over two local step tables. TodayStepBean rows, keyed by millisecond
 * timestamps, are merged per timestamp on insert and summed into hourly, daily or weekly totals.
 * HealthTodayActBean rows, keyed by second timestamps, are filtered for implausible counts and
 * summed into 24 hourly buckets. Weekly totals start on Monday and take today's figure from the
 * live step service instead of the table. All day and hour boundaries come from Calendar in the
 * default time zone.
 */
package com.vivo.health.step.db;

import android.text.format.DateUtils;
import android.util.Log;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.HealthTodayActBean;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.dao.HealthTodayActBeanDao;
import com.vivo.framework.dao.TodayStepBeanDao;
import com.vivo.framework.db.DbManager;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.step.StepService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 通过数据库查询步数信息
 */
public class StepDbHelper {

    /**
     * Returns the first row whose timestamp matches exactly, or null when none does.
     */
    public static TodayStepBean isHourExsit(long timestamp) {
        LogUtils.d("StepDbHelper", "isHourExsit, time:" + timestamp);
        List<TodayStepBean> hourSteps = CommonInit.INSTANCE.getDaoSession2().getTodayStepBeanDao().queryBuilder()
                .where(TodayStepBeanDao.Properties.timestamp.eq(timestamp)).list();
        if (hourSteps != null && hourSteps.size() > 0) {
            LogUtils.d("StepDbHelper", "isHourExsit:" + hourSteps.get(0).timestamp);
            return hourSteps.get(0);
        }
        return null;
    }
    public static void insertTodayArrayStep(TodayStepBean psw) {
        LogUtils.d("StepDbHelper", "insertTodayArrayStep");
        if (psw == null) {
            return;
        }
        List<TodayStepBean> arr_psw = new ArrayList<TodayStepBean>();
        // An existing row with the same timestamp is added in, so the counter accumulates: stored
        // 300 plus new 120 becomes 420 and replaces the row; the caller's bean is changed in
        // place.
        TodayStepBean old = isHourExsit(psw.timestamp);
        if (old != null) {
            LogUtils.d("StepDbHelper", "old.counter:" + old.counter);
            LogUtils.d("StepDbHelper", "new.counter:" + psw.counter);
            psw.counter += old.counter;
        }

        arr_psw.add(psw);
        DbManager.HEALTH.insertOrReplace(CommonInit.INSTANCE.getDaoSession2().getTodayStepBeanDao(), arr_psw);
    }

    /**
     * greenDAO between is inclusive, so rows from startTim - 1 through endTime + 1 match.
     */
    public static List<TodayStepBean> getTodayArrayStep(long startTim, long endTime) {
        LogUtils.d("StepDbHelper","startTim:" + startTim + ",endTime:" + endTime);
        return CommonInit.INSTANCE.getDaoSession2().getTodayStepBeanDao().queryBuilder()
                .where(TodayStepBeanDao.Properties.timestamp.between(startTim - 1, endTime + 1)).list();
    }

    /**
     * time should be the start of a day; slot i queries from 1 ms before time + i hours to 1 ms
     * after time + i hours + 59 minutes, each slot starting exactly one hour after the previous.
     */
    public static int[]  getHourArrayStep(long time) {
        LogUtils.d("StepDbHelper","startTim:"+ time);
        int[] contents = new int[24];
        long startTim = time;
        long endTime = startTim + 59 * DateUtils.MINUTE_IN_MILLIS;

        for (int i = 0; i < contents.length; i++) {
            LogUtils.d("StepDbHelper","query startTim:" + startTim + ",endTime:" + endTime);
            List<TodayStepBean> stepBeanList = CommonInit.INSTANCE.getDaoSession2().getTodayStepBeanDao().queryBuilder()
                    .where(TodayStepBeanDao.Properties.timestamp.between(startTim - 1, endTime + 1)).list();
            if (!Utils.isEmpty(stepBeanList)) {
                for (int j = 0; j < stepBeanList.size(); j++) {
                    contents[i] += stepBeanList.get(j).counter;
                }
            } else {
                contents[i] = 0;
            }

            startTim = endTime + DateUtils.MINUTE_IN_MILLIS;
            endTime = startTim + 59 * DateUtils.MINUTE_IN_MILLIS;
        }
        return contents;
    }

    /**
     * 获取暂时计算手机本地的一周的步数，会导致未与手机同步的手表步数缺失
     */
    public static int[] getWeekExerciseBeans(long time) {
        LogUtils.d("StepDbHelper", "getWeekExerciseBeans，time:" + time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //1234567
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int offset;
        // Moves back to Monday: Sunday (1) goes back 6 days, any other day uses 2 - day, so
        // Wednesday (4) gives -2 and Monday gives 0.
        if (firstDayOfWeek == 1) {
            offset = -6;
        } else {
            offset = 1-firstDayOfWeek +1;
        }
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        time = calendar.getTimeInMillis();
        LogUtils.d("StepDbHelper", "dayOfWeek:" + firstDayOfWeek);
        LogUtils.d("StepDbHelper", "offset:" + offset);
        return getDaysStep(time, 7);
    }

    /**
     * Returns null when count is 0 or less; otherwise day i sums the rows from its start to one
     * minute before the next day's start, except today, which takes the step service count.
     */
    private static int[] getDaysStep(long startTime, int count) {
        LogUtils.d("StepDbHelper", "getDaysStep,startTime:"+startTime+",days:" + count);
        if (count <= 0) {
            return null;
        }
        int[] steps = new int[count];
        for (int i = 0; i < count; i++) {
            LogUtils.d("StepDbHelper", "startTime:"+startTime+",endTime:" + getDayEndTime(startTime));
            if (DateFormatUtils.isSameDay(startTime, System.currentTimeMillis(), TimeZone.getDefault())) {
                Log.d("StepDbHelper", "is isSameDay");
                steps[i] = StepService.getInstance().getTodayStep();
            } else {
                List<TodayStepBean> list = getTodayArrayStep(startTime, getDayEndTime(startTime));
                if (list != null && !list.isEmpty()) {
                    for (TodayStepBean bean : list) {
                        if (bean != null) {
                            steps[i] += bean.counter;
                        }
                    }
                }
            }
            startTime = nextDayStart(startTime);
        }
        return steps;
    }

    public static long[] getWatchSteps(long startTime, long endTime) {
        LogUtils.d("StepDbHelper","startTime:" + startTime + ",endTime:" + endTime);
        // Bounds are converted to seconds to match the stored timestamps; the start is widened by
        // one second and the end stays inclusive.
        final long startTimeSeconds = startTime / 1000;
        final long endTimeSeconds = endTime / 1000;
        List<HealthTodayActBean> todayList = CommonInit.INSTANCE
                .getDaoSession2()
                .getHealthTodayActBeanDao()
                .queryBuilder()
                .where(HealthTodayActBeanDao.Properties.timestamp.between(startTimeSeconds - 1, endTimeSeconds))
                .orderAsc(HealthTodayActBeanDao.Properties.timestamp)
                .list();
        if (todayList == null || todayList.isEmpty()) {
            return null;
        }
        // toHourlySteps returns null only for an empty list, so after the check above this is
        // always a 24-element array.
        long[] steps = toHourlySteps(todayList);
        if (steps != null) {
            for (int i = 0; i < 24; i++) {
                LogUtils.d("StepDbHelper", " steps[i]:" + steps[i]);
            }
            return steps;
        }
        return null;
    }

    private static long getStepCount(HealthTodayActBean stepData) {
        if (stepData == null) {
            return 0;
        }
        LogUtils.d("StepDbHelper", "stepData:" + stepData.toString());
        long step = stepData.step;
        int baseLine = 250;
        // A record counts as 0 when negative, equal to Long.MAX_VALUE, or at least interval * 250
        // / 60 in integer math: interval 60 gives a limit of 250, interval 10 gives 41.
        if (step < 0 || step == Long.MAX_VALUE || step >= (stepData.interval) * baseLine / 60) {
            step = 0;
        }
        LogUtils.d("StepDbHelper", "step:" + step);
        return step;
    }

    /**
     * 按每小时聚合步数
     */
    private static long[] toHourlySteps(List<HealthTodayActBean> stepList) {
        if (stepList == null || stepList.isEmpty()) {
            return null;
        }
        long[] modelTmp = new long[24];
        Calendar calendar = Calendar.getInstance();
        int len = stepList.size();
        for (int i = 0; i < len; i++) {
            HealthTodayActBean stepData = stepList.get(i);
            if (stepData != null) {
                // Seconds become milliseconds, then each row lands in the bucket for its local
                // hour, so rows from different days share buckets.
                calendar.setTimeInMillis(stepData.timestamp * 1000L);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                modelTmp[hourOfDay] += getStepCount(stepData);
            }
        }
        return modelTmp;
    }

    private static long getDayEndTime(long startTime) {
        // One minute before the next day's start, for example 23:59 for a midnight start;
        // getTodayArrayStep then widens it by 1 ms.
        long endTime = nextDayStart(startTime) - DateUtils.MINUTE_IN_MILLIS;
        return endTime;
    }

    /** The same time one calendar day later in the default time zone (days of 23 or 25 hours too). */
    private static long nextDayStart(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
