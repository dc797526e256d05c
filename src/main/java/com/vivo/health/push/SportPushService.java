/*
 * Computes trigger times for the evening sport push window, from 20:30:00 plus a random offset of
 * up to 90 minutes. buildFirstPushTime and getFirstRefreshTime apply the same rule to the current
 * clock, and the second caches its first result for the process. getNextPushTime either applies
 * that rule for today or picks a random time in tomorrow's window. The receiver's alarm methods
 * call getNextPushTime and getFirstRefreshTime.
 */
package com.vivo.health.push;

import android.content.Context;

import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;

import java.util.Calendar;

public class SportPushService {
    private WeekSummaryPushMessage weekSummaryPush = null;
    private RankListPushMessage rankListPush = null;

    /**
     * -1 means not yet computed; once set, getFirstRefreshTime keeps returning the same instant,
     * even after it has passed.
     */
    private static long cachedFirstRefreshTime = -1;


    public static long buildFirstPushTime(boolean isNextDay) {
        LogUtils.d("SportPushService", "buildFirstPushTime");
        Calendar nextTime = Calendar.getInstance();
        nextTime.setTimeInMillis(System.currentTimeMillis());
        int hour = nextTime.get(Calendar.HOUR_OF_DAY);
        int minute = nextTime.get(Calendar.MINUTE);
        // After 22:00 (for example 22:05) the push moves to tomorrow at 20:30:00 plus a random 0
        // to 5399 seconds, so it lands no later than 21:59:59. Inside the window (for example
        // 21:10) it fires one minute from now. Earlier (for example 09:00) it is today at 20:30:00
        // plus the same random offset.
        if (hour > 22 || (hour == 22 && minute > 0)) {
            nextTime.add(Calendar.DAY_OF_MONTH, 1);
            nextTime.set(Calendar.HOUR_OF_DAY, 20);
            nextTime.set(Calendar.MINUTE, 30);
            nextTime.set(Calendar.SECOND, 0);
            nextTime.add(Calendar.SECOND, (int) (Math.random() * 90 * 60));
        } else if ((hour == 20 && minute >= 30) || (hour == 21) || (hour == 22 && minute == 0)) {
            nextTime.add(Calendar.SECOND, 1 * 60);
        } else {
            nextTime.set(Calendar.HOUR_OF_DAY, 20);
            nextTime.set(Calendar.MINUTE, 30);
            nextTime.set(Calendar.SECOND, 0);
            nextTime.add(Calendar.SECOND, (int) (Math.random() * 90 * 60));
        }

        // isNextDay moves whichever time was chosen by one calendar day.
        if (isNextDay) {
            nextTime.add(Calendar.DAY_OF_YEAR, 1);
        }

        LogUtils.d("SportPushService", "first push time = "
                + DateFormatUtils.formatMS2String(nextTime.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));
        return nextTime.getTimeInMillis();
    }


    /**
     * Uses the same three-branch rule as buildFirstPushTime but caches the result, so only the
     * first call in a process reads the clock.
     */
    public static long getFirstRefreshTime(Context context) {
        if (cachedFirstRefreshTime != -1) {
            return cachedFirstRefreshTime;
        }

        Calendar nextTime = Calendar.getInstance();
        nextTime.setTimeInMillis(System.currentTimeMillis());
        int hour = nextTime.get(Calendar.HOUR_OF_DAY);
        int minute = nextTime.get(Calendar.MINUTE);
        if (hour > 22 || (hour == 22 && minute > 0)) {
            nextTime.add(Calendar.DAY_OF_MONTH, 1);
            nextTime.set(Calendar.HOUR_OF_DAY, 20);
            nextTime.set(Calendar.MINUTE, 30);
            nextTime.set(Calendar.SECOND, 0);
            nextTime.add(Calendar.SECOND, (int) (Math.random() * 90 * 60));
        } else if ((hour == 20 && minute >= 30) || (hour == 21) || (hour == 22 && minute == 0)) {
            nextTime.add(Calendar.SECOND, 1 * 60);
        } else {
            nextTime.set(Calendar.HOUR_OF_DAY, 20);
            nextTime.set(Calendar.MINUTE, 30);
            nextTime.set(Calendar.SECOND, 0);
            nextTime.add(Calendar.SECOND, (int) (Math.random() * 90 * 60));
        }

        LogUtils.d("SportPushService", "first push time = "
                + DateFormatUtils.formatMS2String(nextTime.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"));

        cachedFirstRefreshTime = nextTime.getTimeInMillis();
        return cachedFirstRefreshTime;
    }

    public static long getNextPushTime(long triggerTime, boolean isRefreshCurrentDay) {
        LogUtils.d("SportPushService", "getNextPushTime,currentTime:" + triggerTime + ",isToday:" + isRefreshCurrentDay);
        long nextTimeStamp = 0;
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(triggerTime);

        // With true the time is rebuilt from the current clock and triggerTime is ignored; with
        // false it is the day after triggerTime, between 20:30:00 and 21:59:59.
        if (isRefreshCurrentDay) {
            nextTimeStamp = buildFirstPushTime(false);
        } else {
            date.add(Calendar.DAY_OF_MONTH, 1);
            date.set(Calendar.HOUR_OF_DAY, 20);
            date.set(Calendar.MINUTE, 30);
            date.set(Calendar.SECOND, 0);
            date.add(Calendar.SECOND, (int) (Math.random() * 90 * 60));
            nextTimeStamp = date.getTimeInMillis();
        }
        return nextTimeStamp;
    }

}
