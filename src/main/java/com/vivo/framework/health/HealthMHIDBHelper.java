package com.vivo.framework.health;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.health.DateMHIBean;
import com.vivo.framework.bean.health.HealthMHIBean;
import com.vivo.framework.dao.DateMHIBeanDao;

import java.util.List;

/**
 * Medium and high intensity exercise in the user's database: the intervals the watch reports
 * (HealthMHIBean) and the daily totals (DateMHIBean).
 */
public class HealthMHIDBHelper {

    /**
     * Stores the intervals; an interval with the same start, end and weight type replaces the
     * stored one (its eid joins the three).
     */
    public static void insertTx(List<HealthMHIBean> healthMHIBeans, boolean shouldDiff) {
        if (healthMHIBeans == null || healthMHIBeans.isEmpty()) {
            return;
        }
        for (HealthMHIBean bean : healthMHIBeans) {
            bean.setEid("" + bean.startTime + bean.endTime + bean.weightType);
        }
        CommonInit.INSTANCE.getDaoSession().getHealthMHIBeanDao().insertOrReplaceInTx(healthMHIBeans);
    }

    /** The daily totals of the days starting within [ts, tsEnd], newest first. */
    public static List<DateMHIBean> getDailyMHIBean(long ts, long tsEnd) {
        return CommonInit.INSTANCE.getDaoSession().getDateMHIBeanDao().queryBuilder()
                .where(DateMHIBeanDao.Properties.Timestamp.ge(ts), DateMHIBeanDao.Properties.Timestamp.le(tsEnd))
                .orderDesc(DateMHIBeanDao.Properties.Timestamp)
                .build().list();
    }
}
