/*
 * Imports hourly step counts migrated from another device. migrateSteps creates the cloud
 * reporter, then after a 5-second delay on the ThreadManager scheduler passes each non-null bean
 * to saveBeanToDb, which reports the bean and writes its hours through StepDbHelper, topping up
 * hours that already hold fewer stored steps.
 */
package com.vivo.health.step;

import com.vivo.framework.CommonInit;
import com.vivo.framework.bean.TodayStepBean;
import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.sport.compat.bean.StepMigrateBean;
import com.vivo.health.step.cloudreport.StepCloudReport;
import com.vivo.health.step.db.StepDbHelper;

import java.util.ArrayList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * <p>1.实现设备间数据转移方法
 */
public class StepMigrateManager {
    private StepCloudReport cloudReport;

    public void migrateSteps(final ArrayList<StepMigrateBean> beans) {
        // The reporter is created before scheduling, so the delayed task sees it; calling
        // saveBeanToDb without migrateSteps first skips the report.
        cloudReport = new StepCloudReport(CommonInit.INSTANCE.getApplication());
        ThreadManager.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                if (beans != null) {
                    for (int i =0 ; i < beans.size() ; i ++) {
                        StepMigrateBean bean = beans.get(i);
                        if (bean != null) {
                            saveBeanToDb(bean);
                        }
                    }
                }
            }
        }, 5, TimeUnit.SECONDS);
    }

    public void saveBeanToDb(StepMigrateBean bean) {
        LogUtils.d("StepMigrateManager","saveToDb");
        // The report happens before the null check, so a bean without hours is still reported.
        if (this.cloudReport != null) {
            cloudReport.reportMigratedSteps(bean);
        }

        if (bean == null || bean.hours == null) {
            return;
        }
        for (int j = 0; j < bean.hours.length; j++) {
            // Depends only on the bean's date, so a bean for the current day returns on its first
            // hour and none of its hours are written.
            if (DateFormatUtils.isSameDay(System.currentTimeMillis(), bean.mDate, TimeZone.getDefault())) {
                return;
            }
            // Hour j starts j × 3,600,000 ms after mDate, e.g. j = 2 gives mDate + 7,200,000.
            long timeStamp = bean.mDate + j * 60 * 60 * 1000;
            int step = bean.hours[j];
            LogUtils.d("StepMigrateManager", "step:" + step);
            TodayStepBean todayStepBean = new TodayStepBean();

            todayStepBean.timestamp = timeStamp;
            // Looks up what is already stored for that hour; null means no record exists and the
            // full count is inserted.
            TodayStepBean mTodayStepBean = StepDbHelper.isHourExsit(todayStepBean.timestamp);
            if (mTodayStepBean != null) {
                // If the stored hour already has at least as many steps, that hour is skipped
                // and later hours of this bean are still written. Otherwise only the difference is
                // inserted; e.g. 500 migrated over 320 stored inserts 180.
                if (mTodayStepBean.counter >= step) {
                    continue;
                }
                todayStepBean.counter = step - mTodayStepBean.counter;
            } else {
                todayStepBean.counter = step;
            }

            LogUtils.d("StepMigrateManager","todayStepBean.counter:"+todayStepBean.counter);
            LogUtils.d("StepMigrateManager","todayStepBean.timestamp:"+todayStepBean.timestamp);
            todayStepBean.timestamp = timeStamp;
            StepDbHelper.insertTodayArrayStep(todayStepBean);
        }
    }
}
