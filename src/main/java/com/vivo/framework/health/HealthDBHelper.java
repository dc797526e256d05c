package com.vivo.framework.health;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.DataItem;
import com.vivo.framework.bean.DateExerciseBean;
import com.vivo.framework.bean.HealthO2Bean;
import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.framework.bean.HeartRate;
import com.vivo.framework.bean.RestHeartRate;
import com.vivo.framework.bean.StressBean;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.bean.WalkHeartRate;
import com.vivo.framework.bean.health.BaseHealthBean;
import com.vivo.framework.bean.health.DailyRestRateBean;
import com.vivo.framework.bean.health.DailyWalkRateBean;
import com.vivo.framework.bean.health.DateCalorieBean;
import com.vivo.framework.bean.health.DateDistanceBean;
import com.vivo.framework.bean.health.DateStepCountBean;
import com.vivo.framework.dao.DaoSession;
import com.vivo.framework.dao.DateExerciseBeanDao;
import com.vivo.framework.dao.HealthO2BeanDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stores the health data the watch and the step service deliver in the user's database
 * (CommonInit daoSession2): samples of heart rate, pressure and blood oxygen, daily walking and
 * resting heart rate, sleep, hourly steps and the daily totals of steps, distance and calories
 * (one DateExerciseBean row per day). Watch times are seconds; stored times are milliseconds.
 */
public class HealthDBHelper {

    /** Sample spacing used when a watch record carries no interval, in seconds. */
    private static final int DEFAULT_INTERVAL_S = 1800;

    /** A sleep day ends at this hour; the night before belongs to that day. */
    private static final int SLEEP_DAY_END_HOUR = 18;

    private static Database sO2Database;
    private static HealthO2BeanDao sO2Dao;

    private static DaoSession session() {
        return CommonInit.INSTANCE.getDaoSession2();
    }

    /** Local midnight that starts the day of the given time (milliseconds). */
    public static long getStartTimestamp(long timeMs) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMs);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    // ---------------------------------------------------------------------------------------
    // daily totals
    // ---------------------------------------------------------------------------------------

    private static List<DateExerciseBean> queryDays(long start, long end) {
        return session().getDateExerciseBeanDao().queryBuilder()
                .where(DateExerciseBeanDao.Properties.Date.ge(start), DateExerciseBeanDao.Properties.Date.lt(end))
                .orderAsc(DateExerciseBeanDao.Properties.Date)
                .build()
                .list();
    }

    private static DateExerciseBean dayRow(long date) {
        List<DateExerciseBean> rows = session().getDateExerciseBeanDao().queryBuilder()
                .where(DateExerciseBeanDao.Properties.Date.eq(date))
                .limit(1)
                .build()
                .list();
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        DateExerciseBean bean = new DateExerciseBean();
        bean.setDate(date);
        return bean;
    }

    /** Daily step totals with a day start in [start, end), oldest first. */
    public static List<DateStepCountBean> getDateStepCount(long start, long end) {
        List<DateStepCountBean> result = new ArrayList<>();
        for (DateExerciseBean day : queryDays(start, end)) {
            result.add(new DateStepCountBean(day.getDate(), day.getStep()));
        }
        return result;
    }

    /** Daily distance totals with a day start in [start, end), oldest first. */
    public static List<DateDistanceBean> getDateDistance(long start, long end) {
        List<DateDistanceBean> result = new ArrayList<>();
        for (DateExerciseBean day : queryDays(start, end)) {
            result.add(new DateDistanceBean(day.getDate(), (float) day.getDistance()));
        }
        return result;
    }

    /** Daily calorie totals with a day start in [start, end), oldest first. */
    public static List<DateCalorieBean> getDateCalorie(long start, long end) {
        List<DateCalorieBean> result = new ArrayList<>();
        for (DateExerciseBean day : queryDays(start, end)) {
            result.add(new DateCalorieBean(day.getDate(), (float) day.getCalorie()));
        }
        return result;
    }

    public static void insertDateStepCount(List<DateStepCountBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().runInTx(() -> {
            for (DateStepCountBean item : list) {
                DateExerciseBean day = dayRow(item.getTimestamp());
                day.setStep(item.getValue());
                session().getDateExerciseBeanDao().insertOrReplace(day);
            }
        });
    }

    public static void insertDateDistance(List<DateDistanceBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().runInTx(() -> {
            for (DateDistanceBean item : list) {
                DateExerciseBean day = dayRow(item.getTimestamp());
                day.setDistance(item.getValue());
                session().getDateExerciseBeanDao().insertOrReplace(day);
            }
        });
    }

    public static void insertDateCalorie(List<DateCalorieBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().runInTx(() -> {
            for (DateCalorieBean item : list) {
                DateExerciseBean day = dayRow(item.getTimestamp());
                day.setCalorie(item.getValue());
                session().getDateExerciseBeanDao().insertOrReplace(day);
            }
        });
    }

    /** Hourly step rows, keyed by their start time. */
    public static void insertHourlyExercise(List<TodayStepBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        session().getTodayStepBeanDao().insertOrReplaceInTx(list);
    }

    // ---------------------------------------------------------------------------------------
    // samples from the watch
    // ---------------------------------------------------------------------------------------

    /**
     * Expands a watch record into (time in milliseconds, value) pairs: value i lies
     * i * interval seconds after the record time. Empty (null or 0) values are dropped.
     */
    private static List<long[]> expand(BaseHealthBean bean) {
        List<long[]> samples = new ArrayList<>();
        if (bean == null || bean.values == null) {
            return samples;
        }
        int interval = bean.interval > 0 ? bean.interval : DEFAULT_INTERVAL_S;
        for (int i = 0; i < bean.values.size(); i++) {
            Integer value = bean.values.get(i);
            if (value != null && value != 0) {
                samples.add(new long[]{(bean.time + (long) i * interval) * 1000L, value});
            }
        }
        return samples;
    }

    /** Stores the heart rate records and returns the samples written. */
    public static List<HeartRate> insertDailyHeartRateFromWatch(List<BaseHealthBean> list) {
        List<HeartRate> rows = new ArrayList<>();
        if (list != null) {
            for (BaseHealthBean bean : list) {
                for (long[] s : expand(bean)) {
                    rows.add(new HeartRate(s[0], (int) s[1], false));
                }
            }
        }
        if (!rows.isEmpty()) {
            session().getHeartRateDao().insertOrReplaceInTx(rows);
        }
        return rows;
    }

    /** Stores the pressure records and returns the samples written. */
    public static List<StressBean> insertDailyPressureFromWatch(List<BaseHealthBean> list) {
        List<StressBean> rows = new ArrayList<>();
        if (list != null) {
            for (BaseHealthBean bean : list) {
                for (long[] s : expand(bean)) {
                    rows.add(new StressBean(s[0], (int) s[1], false));
                }
            }
        }
        if (!rows.isEmpty()) {
            session().getStressBeanDao().insertOrReplaceInTx(rows);
        }
        return rows;
    }

    /** Stores the blood oxygen records and returns the samples written. */
    public static List<HealthO2Bean> insertDailyOxygenFromWatch(List<BaseHealthBean> list) {
        List<HealthO2Bean> rows = new ArrayList<>();
        if (list != null) {
            for (BaseHealthBean bean : list) {
                for (long[] s : expand(bean)) {
                    rows.add(new HealthO2Bean(s[0], (int) s[1], false));
                }
            }
        }
        if (!rows.isEmpty()) {
            o2Dao().insertOrReplaceInTx(rows);
        }
        return rows;
    }

    /** Heart rate points (time in seconds); empty values are dropped. */
    public static void insertHeartRate2Db(List<DataItem> list) {
        List<HeartRate> rows = new ArrayList<>();
        if (list != null) {
            for (DataItem item : list) {
                if (item != null && item.value != 0) {
                    rows.add(new HeartRate(item.timestampS * 1000L, item.value, false));
                }
            }
        }
        if (!rows.isEmpty()) {
            session().getHeartRateDao().insertOrReplaceInTx(rows);
        }
    }

    /** Pressure points (time in seconds); empty values are dropped. */
    public static void insertPress2Db(List<DataItem> list) {
        List<StressBean> rows = new ArrayList<>();
        if (list != null) {
            for (DataItem item : list) {
                if (item != null && item.value != 0) {
                    rows.add(new StressBean(item.timestampS * 1000L, item.value, false));
                }
            }
        }
        if (!rows.isEmpty()) {
            session().getStressBeanDao().insertOrReplaceInTx(rows);
        }
    }

    /**
     * Blood oxygen points (time in seconds); empty values are dropped. Points from the watch
     * still wait for upload; others (fromWatch false) are stored as already uploaded.
     */
    public static void insertOxgen2Db(List<DataItem> list, boolean fromWatch) {
        List<HealthO2Bean> rows = new ArrayList<>();
        if (list != null) {
            for (DataItem item : list) {
                if (item != null && item.value != 0) {
                    rows.add(new HealthO2Bean(item.timestampS * 1000L, item.value, !fromWatch));
                }
            }
        }
        if (!rows.isEmpty()) {
            o2Dao().insertOrReplaceInTx(rows);
        }
    }

    public static void insertDailyWalkRate(List<DailyWalkRateBean> list) {
        List<WalkHeartRate> rows = new ArrayList<>();
        if (list != null) {
            for (DailyWalkRateBean bean : list) {
                rows.add(new WalkHeartRate(bean.getTimestamp(), bean.getValue(), bean.getIsUploaded()));
            }
        }
        if (!rows.isEmpty()) {
            HealthDataHelper.insertWalkHeartRateFromWatch(rows);
        }
    }

    public static void insertDailyRestRate(List<DailyRestRateBean> list) {
        List<RestHeartRate> rows = new ArrayList<>();
        if (list != null) {
            for (DailyRestRateBean bean : list) {
                rows.add(new RestHeartRate(bean.getTimestamp(), bean.getValue(), bean.getIsUploaded()));
            }
        }
        if (!rows.isEmpty()) {
            HealthDataHelper.insertRestHeartRateFromWatch(rows);
        }
    }

    public static void insertSleepDataFromWatch(List<HealthSleepDataBean> list) {
        if (list == null) {
            return;
        }
        for (HealthSleepDataBean bean : list) {
            if (bean != null) {
                HealthDataHelper.insertSleepDataFromWatch(bean);
            }
        }
    }

    /**
     * The oxygen table is not part of the generated session; it is created in the user's
     * database on first use and its DAO is rebuilt when the user's database changes.
     */
    private static synchronized HealthO2BeanDao o2Dao() {
        Database db = session().getDatabase();
        if (sO2Dao == null || sO2Database != db) {
            HealthO2BeanDao.createTable(db, true);
            sO2Dao = new HealthO2BeanDao(new DaoConfig(db, HealthO2BeanDao.class));
            sO2Database = db;
        }
        return sO2Dao;
    }

    /**
     * The sleep day of a time: it runs from 18:00 of the day before to 18:00 of the day, so a
     * night belongs to the day it ends on. From 18:00 on a time already falls in the next sleep
     * day.
     */
    public static class SleepTimeRange {
        private final long start;
        private final long end;

        public SleepTimeRange(long timeMs) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeMs);
            if (c.get(Calendar.HOUR_OF_DAY) >= SLEEP_DAY_END_HOUR) {
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            c.set(Calendar.HOUR_OF_DAY, SLEEP_DAY_END_HOUR);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            end = c.getTimeInMillis();
            c.add(Calendar.DAY_OF_MONTH, -1);
            start = c.getTimeInMillis();
        }

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public long getStartTime() {
            return start;
        }

        public long getEndTime() {
            return end;
        }

        @Override
        public String toString() {
            return "SleepTimeRange{start=" + start + ", end=" + end + "}";
        }
    }
}
