/*
 * Static helpers that store and query stress, sleep, heart rate, resting heart rate and walking
 * heart rate rows, all through the DAO session from CommonInit.INSTANCE.getDaoSession2(). Watch
 * data comes in with second-based times that are turned into milliseconds before storage, and
 * half-hourly value lists are expanded into one row per non-zero sample. The "today" queries use
 * the window from local midnight up to, but not including, the next midnight. Upload tracking
 * works in two steps: fetch rows with isUploaded false, then flag them and write them back with
 * the update method.
 */
package com.vivo.framework.health;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.HealthRateBean;
import com.vivo.framework.bean.HealthSleepDataBean;
import com.vivo.framework.bean.HealthStressBean;
import com.vivo.framework.bean.HeartRate;
import com.vivo.framework.bean.HeartRateDateBean;
import com.vivo.framework.bean.RestHeartRate;
import com.vivo.framework.bean.SleepDataBean;
import com.vivo.framework.bean.StressBean;
import com.vivo.framework.bean.StressDateBean;
import com.vivo.framework.bean.TimeRegin;
import com.vivo.framework.bean.WalkHeartRate;
import com.vivo.framework.dao.HeartRateDao;
import com.vivo.framework.dao.HeartRateDateBeanDao;
import com.vivo.framework.dao.RestHeartRateDao;
import com.vivo.framework.dao.SleepDataBeanDao;
import com.vivo.framework.dao.StressBeanDao;
import com.vivo.framework.dao.StressDateBeanDao;
import com.vivo.framework.dao.WalkHeartRateDao;

import java.util.Calendar;
import java.util.List;

public class HealthDataHelper {
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // stress
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void insertStressFromService(List<StressDateBean> list) {
        // Writes the whole list in one transaction; a row whose key already exists is replaced,
        // not duplicated.
        CommonInit.INSTANCE.getDaoSession2().getStressDateBeanDao().insertOrReplaceInTx(list);
    }

    // 手表同步的时间为秒级，需转换为毫秒
    public static void insertDayStressFromWatch(HealthStressBean healthStressBean) {
        // Multiplying by the long 1000L keeps the product in long arithmetic, so large second
        // values do not overflow an int.
        long warckTime = healthStressBean.getTime() * 1000L;
        for (int i = 0; i < healthStressBean.getValues().size(); i++) {
            // Each slot is 30 minutes (1,800,000 ms) after the previous one. For example, a base
            // time of 1,000 s gives 1,000,000 ms, and slot i = 2 lands at 1,000,000 + 3,600,000 =
            // 4,600,000 ms.
            long timestamp = i * 1800000L + warckTime;
            Integer value = healthStressBean.getValues().get(i);
            // Null and zero samples are skipped and leave no row for their slot. Each kept sample
            // is written by its own insertOrReplace call, not in one transaction.
            if (value != null && value != 0) {
                StressBean stressBean = new StressBean();
                stressBean.setTimestamp(timestamp);
                stressBean.setValue(value);
                CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().insertOrReplace(stressBean);
            }
        }
    }

    public static void insertDayStressFromService(List<StressBean> stressBeans) {
        CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().insertOrReplaceInTx(stressBeans);
    }

    public static long getHourTimestamp(int hour) {
        // Returns the given hour, at minute 0, on the current local day; hour 0 gives today's
        // midnight, the start of every "today" window here.
        return atHour(System.currentTimeMillis(), hour);
    }

    private static long atHour(long timestamp, int hour) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timestamp);
        // Clearing minute, second and millisecond below makes the result an exact hour boundary in
        // the default time zone.
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startOfTomorrow() {
        // Moves 24 hours ahead and then truncates to midnight, giving the exclusive end of the
        // "today" windows.
        long nowTimestamp = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(nowTimestamp);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    public static List<StressBean> getTodayStressList() {
        // Selects samples with midnight <= timestamp < next midnight, sorted oldest first.
        long startTime = getHourTimestamp(0);
        long endTime = startOfTomorrow();
        List<StressBean> stressBeans = CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().queryBuilder()
                .where(StressBeanDao.Properties.timestampProperty.ge(startTime), StressBeanDao.Properties.timestampProperty.lt(endTime))
                .orderAsc(StressBeanDao.Properties.timestampProperty)
                .build()
                .list();
        return stressBeans;
    }

    public static StressBean getLatestValidStress() {
        // Ignores values of 0 or less, sorts newest first and keeps one row; an empty result gives
        // null.
        List<StressBean> stressBeans = CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().queryBuilder()
                .where(StressBeanDao.Properties.valueProperty.gt(0))
                .orderDesc(StressBeanDao.Properties.timestampProperty)
                .limit(1)
                .build()
                .list();
        return stressBeans.isEmpty() ? null : stressBeans.get(0);
    }

    public static List<StressDateBean> getDateStressList(long startTime, long endTime) {
        // The start bound is inclusive and the end bound is exclusive, so back-to-back ranges
        // never return the same row twice.
        List<StressDateBean> stressDateBeans = CommonInit.INSTANCE.getDaoSession2().getStressDateBeanDao().queryBuilder()
                .where(StressDateBeanDao.Properties.timestampProperty.ge(startTime), StressDateBeanDao.Properties.timestampProperty.lt(endTime))
                .orderAsc(StressDateBeanDao.Properties.timestampProperty)
                .build()
                .list();
        return stressDateBeans;
    }

    public static List<StressBean> getStressListToUpload() {
        // No ordering is requested, so rows come back in whatever order the database returns them.
        return CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().queryBuilder()
                .where(StressBeanDao.Properties.isUploadedProperty.eq(false))
                .build()
                .list();
    }

    public static void updateStressUploadState(List<StressBean> stressBeans) {
        // The flag is set on the in-memory beans first; updateInTx then writes the whole list in
        // one transaction. The beans are expected to be rows already loaded, such as those from
        // getStressListToUpload.
        for (StressBean bean : stressBeans) {
            bean.setIsUploaded(true);
        }
        CommonInit.INSTANCE.getDaoSession2().getStressBeanDao().updateInTx(stressBeans);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // sleep
    ////////////////////////////////////////////////////////////////////////////////////////////////////////


    public static void insertSleepDataFromService() {
    }

    public static void insertSleepDataFromWatch(HealthSleepDataBean dataBean) {
        // Builds one record per call. Enter and exit times are scaled from seconds to
        // milliseconds, and each stage list is converted by toMillisList.
        SleepDataBean sleepDataBean = new SleepDataBean();
        sleepDataBean.setScore(dataBean.score);
        sleepDataBean.setEnterTime(toMillis(dataBean.sleepTime.enterTime));
        sleepDataBean.setExitTime(toMillis(dataBean.sleepTime.exitTime));
        sleepDataBean.setLightSleepTime(dataBean.lightSleepTime);
        // toMillisList changes the given TimeRegin objects in place, so the source bean's lists
        // also end up in milliseconds; passing the same bean twice would scale them by 1000 again.
        sleepDataBean.setLightSleepList(toMillisList(dataBean.lightSleep));

        sleepDataBean.setDeepSleepTime(dataBean.deepSleepTime);
        sleepDataBean.setDeepSleepList(toMillisList(dataBean.deepSleep));

        sleepDataBean.setRemSleepTime(dataBean.remSleepTime);
        sleepDataBean.setRemSleepList(toMillisList(dataBean.remSleep));

        sleepDataBean.setAwakeSleepTime(dataBean.awakeSleepTime);
        sleepDataBean.setAwakeSleepList(toMillisList(dataBean.awakeSleep));
        CommonInit.INSTANCE.getDaoSession2().getSleepDataBeanDao().insertOrReplace(sleepDataBean);
    }

    private static List<TimeRegin> toMillisList(List<TimeRegin> timeRegins) {
        // A null or empty list is returned as it is, so a missing sleep stage is stored as null or
        // empty.
        if (timeRegins == null || timeRegins.isEmpty()) {
            return timeRegins;
        }


        for (TimeRegin timeRegin : timeRegins) {
            timeRegin.enterTime = toMillis(timeRegin.enterTime);
            timeRegin.exitTime = toMillis(timeRegin.exitTime);
        }
        return timeRegins;
    }


    public static SleepDataBean getTodaySleepData() {
        long startTime = getHourTimestamp(0);
        long endTime = startOfTomorrow();
        // Today's sleep is chosen by exit time, so a night that began yesterday but ended today
        // counts as today.
        List<SleepDataBean> sleeps = CommonInit.INSTANCE.getDaoSession2().getSleepDataBeanDao().queryBuilder()
                .where(SleepDataBeanDao.Properties.exitTime.ge(startTime),
                        SleepDataBeanDao.Properties.exitTime.lt(endTime))
                .orderAsc(SleepDataBeanDao.Properties.exitTime)
                .build().list();
        if (sleeps == null || sleeps.isEmpty()) {
            return null;  //无当日睡眠数据
        }
        SleepDataBean maxSleepData = null;

        // The earliest-ending record is taken first, whatever its length. A later record replaces
        // it only if it lasts more than 3 hours (10,800,000 ms) and longer than the current pick.
        // For example, durations of 1 h, 4 h and 5 h give the 5 h record, while 1 h and 2 h keep
        // the 1 h record, since 2 h does not pass the 3 h test.
        for (SleepDataBean data : sleeps) {
            if (maxSleepData != null) {
                long dataDuration = data.getExitTime() - data.getEnterTime();
                long maxDataDuration = maxSleepData.getExitTime() - maxSleepData.getEnterTime();
                if (dataDuration > 3 * 60 * 60 * 1000 && dataDuration > maxDataDuration) {
                    maxSleepData = data;
                }
            } else {
                maxSleepData = data;
            }
        }
        return maxSleepData;
    }

    public static List<SleepDataBean> getAllSleepData() {
        // Returns every stored sleep record, oldest exit time first, with no limit.
        List<SleepDataBean> sleeps = CommonInit.INSTANCE.getDaoSession2().getSleepDataBeanDao().queryBuilder()
                .orderAsc(SleepDataBeanDao.Properties.exitTime)
                .build().list();
        return sleeps;
    }

    /**
     * 获取最新的睡眠数据
     */
    public static SleepDataBean getLatestSleepData() {
        // Sorting by exit time, newest first, and keeping one row gives the most recently ended
        // sleep; an empty table gives null.
        List<SleepDataBean> sleeps = CommonInit.INSTANCE.getDaoSession2().getSleepDataBeanDao().queryBuilder()
                .orderDesc(SleepDataBeanDao.Properties.exitTime)
                .limit(1)
                .build().list();
        return sleeps.isEmpty() ? null : sleeps.get(0);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // heart
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void insertHeartRateFromService(List<HeartRateDateBean> list) {
        CommonInit.INSTANCE.getDaoSession2().getHeartRateDateBeanDao().insertOrReplaceInTx(list);
    }

    public static void insertDayHeartRateFromService(List<HeartRate> list) {
        CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().insertOrReplaceInTx(list);
    }

    // 手表同步的时间为秒级，需转换为毫秒
    public static void insertDayHeartRateFromWatch(HealthRateBean healthRateBean) {
        // Same expansion as for stress: seconds become milliseconds, each index adds 30 minutes,
        // and null or zero values are dropped.
        long warckTime = healthRateBean.getTime() * 1000L;
        for (int i = 0; i < healthRateBean.getValues().size(); i++) {
            long timestamp = i * 1800000L + warckTime;
            Integer value = healthRateBean.getValues().get(i);
            if (value != null && value != 0) {
                HeartRate heartRate = new HeartRate();
                heartRate.setTimestamp(timestamp);
                heartRate.setValue(value);
                CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().insertOrReplace(heartRate);
            }
        }
    }

    public static List<HeartRate> getTodayHeartRateList() {
        long startTime = getHourTimestamp(0);
        long endTime = startOfTomorrow();
        // Uses the same window as the stress query, midnight inclusive to next midnight exclusive,
        // in ascending order.
        List<HeartRate> heartRates = CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.timestamp.ge(startTime), HeartRateDao.Properties.timestamp.lt(endTime))
                .orderAsc(HeartRateDao.Properties.timestamp)
                .build()
                .list();
        return heartRates;
    }

    public static HeartRate getLatestValidHeartRate() {
        // Only values above 0 count; the newest such row is returned, or null if there is none.
        List<HeartRate> heartRates = CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.value.gt(0))
                .orderDesc(HeartRateDao.Properties.timestamp)
                .limit(1)
                .build()
                .list();
        return heartRates.isEmpty() ? null : heartRates.get(0);
    }

    public static List<HeartRateDateBean> getDateHeartRateList(long startTime, long endTime) {
        List<HeartRateDateBean> heartRateDateBeans = CommonInit.INSTANCE.getDaoSession2().getHeartRateDateBeanDao().queryBuilder()
                .where(HeartRateDateBeanDao.Properties.timestamp.ge(startTime), HeartRateDateBeanDao.Properties.timestamp.lt(endTime))
                .orderAsc(HeartRateDateBeanDao.Properties.timestamp)
                .build()
                .list();
        return heartRateDateBeans;
    }

    public static List<HeartRate> getHeartRateListToUpload() {
        // Returns unflagged rows in no set order; pass them to updateHeartRateUploadState after a
        // successful upload.
        return CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().queryBuilder()
                .where(HeartRateDao.Properties.isUploaded.eq(false))
                .build()
                .list();
    }

    public static void updateHeartRateUploadState(List<HeartRate> stressBeans) {
        // Flags each bean in memory, then writes the whole list in one transaction.
        for (HeartRate bean : stressBeans) {
            bean.setIsUploaded(true);
        }
        CommonInit.INSTANCE.getDaoSession2().getHeartRateDao().updateInTx(stressBeans);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // resting heart rate
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void insertRestHeartRateFromWatch(List<RestHeartRate> list) {
        // Unlike the per-sample watch inserts, no time conversion happens here; timestamps are
        // stored as given.
        CommonInit.INSTANCE.getDaoSession2().getRestHeartRateDao().insertOrReplaceInTx(list);
    }

    public static List<RestHeartRate> getDateRestHeartRateList(long startTime, long endTime) {
        List<RestHeartRate> restHeartRates = CommonInit.INSTANCE.getDaoSession2().getRestHeartRateDao().queryBuilder()
                .where(RestHeartRateDao.Properties.timestamp.ge(startTime), RestHeartRateDao.Properties.timestamp.lt(endTime))
                .orderAsc(RestHeartRateDao.Properties.timestamp)
                .build()
                .list();
        return restHeartRates;
    }

    public static double getAverageRestHeartRate(long startTime, long endTime) {
        // Uses the same start-inclusive, end-exclusive window as getDateRestHeartRateList.
        List<RestHeartRate> list = getDateRestHeartRateList(startTime, endTime);
        // An empty range returns 0, so 0 also means no data, not only an average of zero.
        if (list.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (RestHeartRate restHeartRate : list) {
            sum += restHeartRate.getValue();
        }
        // The sum is a double, so the mean keeps its fraction: for example, values 60, 70 and 81
        // give 211 / 3 = 70.33.
        return sum / list.size();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    // walk heart rate
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    public static void insertWalkHeartRateFromWatch(List<WalkHeartRate> list) {
        CommonInit.INSTANCE.getDaoSession2().getWalkHeartRateDao().insertOrReplaceInTx(list);
    }

    public static List<WalkHeartRate> getDateWalkHeartRateList(long startTime, long endTime) {
        List<WalkHeartRate> restHeartRates = CommonInit.INSTANCE.getDaoSession2().getWalkHeartRateDao().queryBuilder()
                .where(WalkHeartRateDao.Properties.timestamp.ge(startTime), WalkHeartRateDao.Properties.timestamp.lt(endTime))
                .orderAsc(WalkHeartRateDao.Properties.timestamp)
                .build()
                .list();
        return restHeartRates;
    }

    public static double getAverageWalkHeartRate(long startTime, long endTime) {
        // Same averaging as for resting heart rate: 0 for an empty range, otherwise the sum
        // divided by the count as a double.
        List<WalkHeartRate> list = getDateWalkHeartRateList(startTime, endTime);
        if (list.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (WalkHeartRate walkHeartRate : list) {
            sum += walkHeartRate.getValue();
        }
        return sum / list.size();
    }

    // Long.MAX_VALUE is passed through unchanged; other values are seconds
    private static long toMillis(long timestamp) {
        // Any other value is multiplied by 1000: for example, 1,600 s becomes 1,600,000 ms.
        return timestamp == Long.MAX_VALUE ? timestamp : timestamp * 1000;
    }
}
