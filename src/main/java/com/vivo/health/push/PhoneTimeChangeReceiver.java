/*
 * Keeps one daily wake-up alarm for the sport push and sends that push when the alarm fires.
 * System time, time-zone and date changes call resetAlarm with true, so the next time is rebuilt
 * from the new clock. The SEND_NOTIFY broadcast that the alarm delivers runs sendDailyPush, which
 * sends the Sunday week summary or the daily rank push and then calls resetAlarm with false to
 * move the alarm to the next day. cancelAlarm, setAlarm and setFirstPushTime share the static
 * AlarmManager and PendingIntent under one static lock, and resetAlarm cancels before it sets.
 */
package com.vivo.health.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.utils.DateFormatUtils;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ThreadManager;
import com.vivo.health.lib.router.application.BusinessAppLifecycleMgr;
import com.vivo.health.tips.TipRemoteServiceHelper;

import java.util.Calendar;

public class PhoneTimeChangeReceiver extends BroadcastReceiver {
    /**
     * Cached by whichever of cancelAlarm, setAlarm or setFirstPushTime runs first, then shared by
     * every instance of the receiver.
     */
    private static AlarmManager alarmManager;
    /**
     * The last PendingIntent handed to the alarm, or null after cancelAlarm; setAlarm and
     * setFirstPushTime replace it.
     */
    private static PendingIntent alarmIntent;
    private static long lastRefreshTime = 0;
    /**
     * Guards alarmManager and alarmIntent across the static alarm methods, so a cancel and a set
     * never interleave.
     */
    private static Object lock = new Object();

    /**
     * Built lazily inside sendDailyPush while holding this receiver's monitor.
     */
    private WeekSummaryPushMessage weekSummaryPush = null;
    private RankListPushMessage rankListPush = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.d("SportPushService", "action:" + action);
        // A switch on a String calls hashCode on it, so an intent with a null action throws here.
        switch (action) {
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
            case Intent.ACTION_DATE_CHANGED: {
                LogUtils.d("SportPushService", "time change");
                // Passing true makes getNextPushTime rebuild today's slot from the changed clock
                // instead of jumping to tomorrow.
                PhoneTimeChangeReceiver.resetAlarm(context, true);
                break;
            }
            // Delivered by the alarm that setAlarm or setFirstPushTime schedules.
            case "com.vivo.health.sport.SEND_NOTIFY": {
                LogUtils.d("SportPushService", "onStartCommand");
                // The push work runs on a ThreadManager worker, not on the thread that delivered
                // the broadcast, which stays open until the worker is done.
                final PendingResult pendingResult = goAsync();
                Runnable runnable = () -> {
                    try {
                        sendDailyPush(context);
                    } finally {
                        pendingResult.finish();
                    }
                };
                ThreadManager.getInstance().execute(runnable);
                break;
            }
        }
    }

    private void sendDailyPush(Context context) {
        // Holding this receiver's monitor makes concurrent pushes on the same instance run one
        // after another, so the two message objects are created only once.
        synchronized (this) {
            if (weekSummaryPush == null) {
                weekSummaryPush = new WeekSummaryPushMessage(context);
            }
            if (rankListPush == null) {
                rankListPush = new RankListPushMessage(context);
            }

            TipRemoteServiceHelper.checkAndBindService();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
            LogUtils.d("SportPushService", "calendar.DAY_OF_WEEK= " + dayOfWeek);

            // Sunday sends the week summary; every other day sends the rank push.
            if (dayOfWeek == Calendar.SUNDAY) {
                    LogUtils.d("SportPushService", "week summary push start");
                    weekSummaryPush.sendMessage(System.currentTimeMillis());
            } else {
                LogUtils.d("SportPushService", "day rank push  start");
                    rankListPush.sendRankPush(System.currentTimeMillis());
            }
            //更新alarm
            resetAlarm(context, false);
        }
    }

    public static void resetAlarm(Context context, boolean isRefreshCurrentDay) {
        LogUtils.d("SportPushService", "resetAlarm");
        // Cancelling first clears alarmIntent, so setAlarm starts from a null intent.
        cancelAlarm(context);
        setAlarm(context, isRefreshCurrentDay);
    }

    public static void cancelAlarm(Context context) {
        LogUtils.d("SportPushService", "cancelAlarm");
        synchronized (lock) {
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }
            // Both the alarm and the PendingIntent itself are cancelled, then the reference is
            // cleared so the next set builds a fresh one.
            if (alarmIntent != null && alarmManager != null) {

                LogUtils.d("SportPushService", "cancelAlarm mSender:" + alarmIntent.hashCode());
                LogUtils.d("SportPushService", "cancelAlarm mSender:" + alarmIntent.getIntentSender());

                alarmManager.cancel(alarmIntent);
                alarmIntent.cancel();
                alarmIntent = null;
            }
        }
    }

    public static void setAlarm(Context context, boolean isRefreshCurrentDay) {
        LogUtils.d("SportPushService", "setAlarm");
        synchronized (lock) {
            Intent i = new Intent(context, SportPushService.class);
            // alarmIntent must be non-null for the hashCode log below; the broadcast PendingIntent
            // built further down replaces it before the alarm is set.
            if (alarmIntent == null) {
                alarmIntent = PendingIntent.getService(context, 0, i, PendingIntent.FLAG_IMMUTABLE);
            } else {
                if (alarmManager != null) {
                    alarmManager.cancel(alarmIntent);
                }
            }
            // Uses the application context when no earlier call has cached the manager.
            if (alarmManager == null) {
                alarmManager = (AlarmManager) BusinessAppLifecycleMgr.getApplication().getSystemService(Context.ALARM_SERVICE);
            }

            LogUtils.d("SportPushService", "setAlarm mSender:" + alarmIntent.hashCode());
            long nextTime = SportPushService.getNextPushTime(System.currentTimeMillis(), isRefreshCurrentDay);
            LogUtils.d("SportPushService", "push next time  ="
                    + DateFormatUtils.formatMS2String(nextTime, "yyyy-MM-dd HH:mm:ss"));

            // The explicit component and package limit delivery to this receiver. With request
            // code 0 and FLAG_UPDATE_CURRENT, this is the same PendingIntent that setFirstPushTime
            // creates, so each call replaces the other's alarm.
            Intent intent = new Intent(context, PhoneTimeChangeReceiver.class);
            intent.setAction("com.vivo.health.sport.SEND_NOTIFY");
            intent.setPackage(context.getPackageName());
            intent.setComponent(new ComponentName(context, PhoneTimeChangeReceiver.class));
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // RTC_WAKEUP wakes the device at the wall-clock time; on newer Android versions set()
            // is inexact and the system may defer delivery.
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, alarmIntent);
        }
    }

    /**
     * Schedules the first alarm without cancelling first. The time comes from getFirstRefreshTime,
     * which is cached for the process, so repeated calls set the same instant.
     */
    public static void setFirstPushTime() {
        synchronized (lock) {
            Context context = BusinessAppLifecycleMgr.getApplication();
            if (alarmManager == null) {
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            }

            Intent intent = new Intent(context, PhoneTimeChangeReceiver.class);
            intent.setAction("com.vivo.health.sport.SEND_NOTIFY");
            intent.setPackage(context.getPackageName());
            intent.setComponent(new ComponentName(context, PhoneTimeChangeReceiver.class));
            alarmIntent = PendingIntent.getBroadcast(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            alarmManager.set(AlarmManager.RTC_WAKEUP, SportPushService.getFirstRefreshTime(BusinessAppLifecycleMgr.getApplication()), alarmIntent);
        }
    }
}
