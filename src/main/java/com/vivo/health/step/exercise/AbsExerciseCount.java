/*
 * Keeps one day of exercise data as 1440 per-minute ExerciseBean slots plus a day total, with
 * shared helpers for the subclasses that fill them in init(). Slots start null and are created on
 * first write, subclasses that write slots do so inside lock, and other counters check
 * isInitialized() before reading or feeding one.
 */
package com.vivo.health.step.exercise;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.utils.LogUtils;
import com.vivo.health.lib.router.account.IAccountService;
import com.vivo.health.lib.router.sport.ExerciseBean;

import java.util.Calendar;

public abstract class AbsExerciseCount<T> {

    protected final Object lock = new Object();

    protected boolean initialized = false;

    protected ExerciseBean[] minuteBeans = new ExerciseBean[1440];

    protected ExerciseBean dayTotal;

    protected AbsExerciseCount() {
        dayTotal = new ExerciseBean();
    }

    /**
     * Zeroes distance, calories and step in the total and in every slot already created; slots
     * still null stay null, and the type field is not touched.
     */
    public void reset() {

        dayTotal.distance = 0;
        dayTotal.calories = 0;
        dayTotal.step = 0;
        for (int i = 0; i < 1440; i++) {
            if (minuteBeans[i] == null)
                continue;
            minuteBeans[i].distance = 0;
            minuteBeans[i].calories = 0;
            minuteBeans[i].step = 0;
        }
    }

    /**
     * Falls back to 170 when the account service returns no account info.
     */
    public int getUserHeight() {
        final IAccountService accountService = ARouter.getInstance().navigation(IAccountService.class);
        int userHeight = 170;
        if (accountService.getAccountInfo() != null) {
            userHeight = accountService.getAccountInfo().height;
        }
        return userHeight;
    }

    public int timestampToIndex(long timestamp) {
        LogUtils.d("AbsExerciseCount","transformToIndex timestamp = " + timestamp);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        LogUtils.d("AbsExerciseCount","hour:"+hour+",min"+min);
        // Gives minute of day minus one: 08:30 gives 509 and 23:59 gives 1438, while any time
        // within 00:00 gives -1, which callers drop with their range checks.
        int index = hour * 60 + min - 1;
        LogUtils.d("AbsExerciseCount","transformToIndex index = " + index);
        return index;
    }

    public abstract void init();

    public ExerciseBean getDayTotal() {
        return dayTotal;
    }

    public ExerciseBean[] getMinuteBeans() {
        return minuteBeans;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
