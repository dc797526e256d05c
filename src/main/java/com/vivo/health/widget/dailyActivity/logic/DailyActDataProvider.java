package com.vivo.health.widget.dailyActivity.logic;

import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.BusinessManager;
import com.vivo.health.lib.router.sport.DaysActivityBean;
import com.vivo.health.lib.router.sport.IStepService;

import java.util.Calendar;

/**
 * Reads the activity of one day from the step service for the daily-activity widget. The last day
 * read is kept, so the step, calorie and distance fetchers of one refresh share a single query;
 * {@link #clear()} drops it before a new refresh.
 */
public final class DailyActDataProvider {
    private static final String TAG = "DailyActDataProvider";
    private static final DailyActDataProvider INSTANCE = new DailyActDataProvider();

    private long cachedDayStart = -1;
    private DaysActivityBean cachedBean;

    private DailyActDataProvider() {
    }

    public static DailyActDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * The activity of the day that holds ts. Never null: with no step service, an empty bean is
     * returned.
     */
    public synchronized DaysActivityBean getDaysActivityBean(long ts) {
        long dayStart = dayStart(ts);
        if (cachedBean != null && cachedDayStart == dayStart) {
            return cachedBean;
        }
        DaysActivityBean bean = null;
        IStepService stepService = BusinessManager.getService(IStepService.class);
        if (stepService != null) {
            bean = stepService.getDaysActivity(dayStart, 1);
        } else {
            LogUtils.w(TAG, "getDaysActivityBean: no step service");
        }
        if (bean == null) {
            bean = new DaysActivityBean();
        }
        cachedDayStart = dayStart;
        cachedBean = bean;
        return bean;
    }

    public synchronized void clear() {
        cachedDayStart = -1;
        cachedBean = null;
    }

    public static long dayStart(long ts) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ts);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
