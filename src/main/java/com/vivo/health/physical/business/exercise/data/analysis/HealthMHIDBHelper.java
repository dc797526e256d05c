/*
 * Stores and queries intensity data through the shared greenDAO session: interval HealthMHIBean
 * rows, daily DateMHIBean rows, and watch activity rows converted into intervals. Inserts use
 * insert-or-replace, so a record with an existing key overwrites the stored one instead of
 * duplicating it. insertDailyIntensity also hands the newest day's total to the physical module
 * before saving. Every method is static and keeps no state between calls.
 */
package com.vivo.health.physical.business.exercise.data.analysis;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.HealthTodayActBean;
import com.vivo.framework.bean.health.DateMHIBean;
import com.vivo.framework.bean.health.HealthMHIBean;
import com.vivo.framework.dao.DateMHIBeanDao;
import com.vivo.framework.dao.HealthMHIBeanDao;
import com.vivo.framework.dao.HealthTodayActBeanDao;
import com.vivo.framework.network.NoNull;
import com.vivo.framework.utils.GsonTool;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.physical.HealthPoint;
import com.vivo.health.lib.router.physical.IModulePhysical;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class HealthMHIDBHelper {

    private static final String TAG = "HealthMHIDBHelper";

    
    /**
     * Builds each eid by concatenating startTime, endTime and weightType as decimal text, e.g.
     * 1000, 2000 and 10 give "1000200010", so a later insert of the same triple replaces the
     * earlier row; a null or empty list does nothing.
     */
    public static void insertTx(@NoNull List<HealthMHIBean> healthMHIBeans, boolean shouldDiff) {
        if (healthMHIBeans != null && !healthMHIBeans.isEmpty()) {
            for (HealthMHIBean healthMHIBean : healthMHIBeans) {
                healthMHIBean.setEid("" + healthMHIBean.startTime + healthMHIBean.endTime + healthMHIBean.weightType);
            }

            CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().insertOrReplaceInTx(healthMHIBeans);
        }
    }

    /**
     * Keys a single bean the same way as insertTx, after logging it as JSON; beans that are null
     * or report isEmpty() are skipped.
     */
    public static void insert(@NoNull HealthMHIBean healthMHIBean) {
        if (healthMHIBean != null && !healthMHIBean.isEmpty()) {
            LogUtils.d(TAG, "healthMHIBean:" + GsonTool.toJsonSafely(healthMHIBean));
            healthMHIBean.setEid("" + healthMHIBean.startTime + healthMHIBean.endTime + healthMHIBean.weightType);
            CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().insertOrReplaceInTx(healthMHIBean);
        }
    }

    /**
     * Does not recompute eid, so the bean must already carry the key of the stored row it updates.
     */
    public static void update(@NoNull HealthMHIBean healthMHIBean) {
        if (healthMHIBean != null && !healthMHIBean.isEmpty()) {
            LogUtils.d(TAG, "healthMHIBean:" + GsonTool.toJsonSafely(healthMHIBean));
            CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().update(healthMHIBean);
        }
    }

    /**
     * Returns rows overlapping the window: those spanning it entirely, or whose start or end lies
     * inside it, with inclusive bounds; for window 100–200, rows 50–250 and 150–300 match but
     * 50–90 does not.
     */
    public static List<HealthMHIBean> getHealthMHIBean(long startTime, long endTime) {
        QueryBuilder<HealthMHIBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().queryBuilder();
        return queryBuilder.whereOr(
                queryBuilder.and(HealthMHIBeanDao.Properties.StartTime.le(startTime), HealthMHIBeanDao.Properties.EndTime.ge(endTime)),
                queryBuilder.or(HealthMHIBeanDao.Properties.StartTime.between(startTime, endTime), HealthMHIBeanDao.Properties.EndTime.between(startTime, endTime))
        ).list();
    }

    
    /**
     * Converts watch activity rows in the window into interval records without storing them. Each
     * row with positive sportTime becomes source 2, weightType 10, starting at its timestamp in
     * milliseconds and lasting sportTime minutes, e.g. timestamp 3600 with sportTime 5 gives
     * 3,600,000 to 3,900,000.
     */
    public static List<HealthMHIBean> getWatchMHIBean(long startTime, long endTime) {
        LogUtils.d(TAG, "getWatchMHIBean");
        // Activity records are stored with second timestamps
        long startTimeSecond = startTime / 1000;
        long endTimeSecond = endTime / 1000;
        QueryBuilder<HealthTodayActBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getHealthTodayActBeanDao().queryBuilder();
        // Division truncates the millisecond bounds, and the lower bound is widened by one second,
        // so a startTime of 1500 ms searches from 0 s.
        List<HealthTodayActBean> healthTodayActBeanList = queryBuilder.where(HealthTodayActBeanDao.Properties.Timestamp.between(startTimeSecond - 1, endTimeSecond))
                .orderAsc(HealthTodayActBeanDao.Properties.Timestamp).list();
        List<HealthMHIBean> desHealthMHIBeanList = new ArrayList<>();
        if (!Utils.isEmpty(healthTodayActBeanList)) {
            HealthMHIBean healthMHIBean = null;
            for (HealthTodayActBean healthTodayActBean : healthTodayActBeanList) {
                if (null != healthTodayActBean && healthTodayActBean.sportTime > 0) {
                    healthMHIBean = new HealthMHIBean();
                    healthMHIBean.startTime = healthTodayActBean.getTimestamp() * 1000L;
                    healthMHIBean.source = 2;
                    healthMHIBean.weightType = 10;
                    healthMHIBean.endTime = healthMHIBean.startTime + healthTodayActBean.sportTime * 60L * 1000L;
                    desHealthMHIBeanList.add(healthMHIBean);
                }
            }
        }

        return desHealthMHIBeanList;
    }

    
    /**
     * Picks the entry with the greatest timestamp, with later entries winning ties through <=,
     * e.g. timestamps 10, 30, 30 with totals 5, 7, 9 give ts 30 and value 9. It then stores the
     * whole list regardless.
     */
    public static void insertDailyIntensity(@NoNull List<DateMHIBean> desHealthMHIBeanList) {
        if (null == desHealthMHIBeanList || desHealthMHIBeanList.isEmpty()) {
            return;
        }

        IModulePhysical physicalService = BusinessManager.getService(IModulePhysical.class);
        IAccountService accountService = BusinessManager.getService(IAccountService.class);
        long ts = 0;
        long value = 0;
        for (int i = 0; i < desHealthMHIBeanList.size(); i++) {
            if (ts <= desHealthMHIBeanList.get(i).getTimestamp()) {
                ts = desHealthMHIBeanList.get(i).getTimestamp();
                value = desHealthMHIBeanList.get(i).getTotal();
            }
        }

        // If no timestamp is above zero, ts stays 0 and nothing is handed to the physical service;
        // the list is still saved.
        if (ts > 0) {
            HealthPoint healthPoint = new HealthPoint();
            healthPoint.setTimestamp(ts);
            // The total is narrowed to int, so values beyond the int range wrap.
            healthPoint.setValue((int) value);
            physicalService.g3(accountService.getOpenId(), healthPoint);
        }

        CommonInit.INSTANCE.getDaoSession().getDateMHIBeanDao().insertOrReplaceInTx(desHealthMHIBeanList);
    }

    
    /**
     * Unlike insertTx, leaves eid untouched, so the caller must supply the keys.
     */
    public static void insertIntensityDetail(@NoNull List<HealthMHIBean> healthMHIBeanList) {
        if (healthMHIBeanList == null || healthMHIBeanList.isEmpty()) {
            return;
        }

        CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().insertOrReplaceInTx(healthMHIBeanList);
    }

    
    /**
     * Returns at most 5000 rows with isSync false, ordered so the highest weightType comes first.
     */
    public static List<HealthMHIBean> getHealthMHIBeanNotSync() {
        return CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().queryBuilder()
                .where(HealthMHIBeanDao.Properties.IsSync.eq(false))
                .limit(5000)
                .orderDesc(HealthMHIBeanDao.Properties.WeightType).list();
    }

    
    /**
     * Earliest positive startTime among interval rows; with no rows, or an empty first row,
     * returns the current time instead.
     */
    public static long getLocalEarTimeList() {
        QueryBuilder<HealthMHIBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().queryBuilder();
        List<HealthMHIBean> desHealthMHIBeanList = queryBuilder.where(HealthMHIBeanDao.Properties.StartTime.gt(0))
                .orderAsc(HealthMHIBeanDao.Properties.StartTime).limit(1).list();
        if (Utils.isEmpty(desHealthMHIBeanList) || desHealthMHIBeanList.get(0) == null || desHealthMHIBeanList.get(0).isEmpty()) {
            LogUtils.d(TAG, "local data is empty");
            return System.currentTimeMillis();
        }
        LogUtils.d(TAG, "get LocalEarTime:" + desHealthMHIBeanList.get(0).startTime);
        return desHealthMHIBeanList.get(0).startTime;
    }

    
    /**
     * Latest positive startTime, or 0 when there is no usable row, unlike getLocalEarTimeList,
     * which falls back to the current time.
     */
    public static long getLocalLatestTime() {
        QueryBuilder<HealthMHIBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().queryBuilder();
        List<HealthMHIBean> desHealthMHIBeanList = queryBuilder.where(HealthMHIBeanDao.Properties.StartTime.gt(0))
                .orderDesc(HealthMHIBeanDao.Properties.StartTime).limit(1).list();
        if (Utils.isEmpty(desHealthMHIBeanList) || desHealthMHIBeanList.get(0) == null || desHealthMHIBeanList.get(0).isEmpty()) {
            LogUtils.d(TAG, "local data is empty");
            return 0L;
        }
        LogUtils.d(TAG, "get getLocalLatestTime:" + desHealthMHIBeanList.get(0).startTime);
        return desHealthMHIBeanList.get(0).startTime;
    }

    
    /**
     * Daily rows with a timestamp between ts and tsEnd inclusive, newest first.
     */
    public static List<DateMHIBean> getDailyMHIBean(long ts, long tsEnd) {
        QueryBuilder<DateMHIBean> queryBuilder = CommonInit.INSTANCE.getDaoSession().getDateMHIBeanDao().queryBuilder();
        return queryBuilder.where(DateMHIBeanDao.Properties.Timestamp.ge(ts), DateMHIBeanDao.Properties.Timestamp.le(tsEnd))
                .orderDesc(DateMHIBeanDao.Properties.Timestamp).build().list();
    }

}
