/*
 * Schedules and cancels wall-clock broadcast alarms keyed by a request code, using the context of
 * the ASSISTANT business wrapper. Both methods build a broadcast PendingIntent from the caller's
 * Intent and id, add the FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT bit from API 34 on, and pass it to
 * AlarmManager. A cancel matches an earlier set only with the same id and an Intent equal by
 * action, data, type, component and categories; extras are not compared. Failures are logged and
 * never thrown.
 */
package com.dorrelix.trainsdk.business.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorrelix.trainsdk.business.factory.BusinessWrapperFactory;
import com.dorrelix.trainsdk.business.factory.DefaultBusinessWrapper;
import com.dorrelix.trainsdk.common.BusinessType;
import com.dorrelix.trainsdk.common.LogTool;

public class TrainAlarmUtils {

    /**
     * Bit OR-ed into the PendingIntent flags on API 34 and above; it is public so other code can
     * pass the same bit.
     */
    public static final int FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT = 0x01000000;
    private static final String TAG = "TrainAlarmUtils";

    /**
     * 根据id取消事件<br>
     *
     * @param intent 事件
     * @param id     预约id
     */
    public static void cancelAlarmWithRequestCode(Intent intent, int id) {
        DefaultBusinessWrapper wrapperByBusinessType = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context = null;
        if (wrapperByBusinessType != null) {
            context = wrapperByBusinessType.getContext();
        }
        if (context == null) {
            LogTool.d(TAG, "cancelAlarmWithRequestCode, context is null");
            return;
        }
        try {
            PendingIntent pendingIntent = null;
            //在Android 14条件下，根据FLAG选项判断是否进行修改
            if (Build.VERSION.SDK_INT >= 34) {
                // FLAG_UPDATE_CURRENT reuses the PendingIntent already held for this id and
                // intent, so the cancel below targets the scheduled alarm; if none exists, a new
                // one is created and cancelling it removes nothing.
                pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT | FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (pendingIntent == null) {
                LogTool.d(TAG, "cancelAlarmWithRequestCode, pendingIntent is null");
                return;
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Removes every alarm whose PendingIntent matches this one.
                alarmManager.cancel(pendingIntent);
                LogTool.d(TAG, "cancelAlarmWithRequestCode, success, id = " + id + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "cancelAlarmWithRequestCode failed!", e);
        }
    }

    /**
     * 根据id预约事件<br>
     *
     * @param intent     事件
     * @param timeMillis 预约时间 ms
     * @param id         预约id
     */
    public static void setAlarmWithRequestCode(Intent intent, long timeMillis, int id) {
        DefaultBusinessWrapper wrapperByBusinessType = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context = null;
        if (wrapperByBusinessType != null) {
            context = wrapperByBusinessType.getContext();
        }
        if (context == null) {
            LogTool.d(TAG, "setAlarmWithRequestCode, context is null");
            return;
        }
        try {
            //过去时间提醒无意义
            if (timeMillis <= System.currentTimeMillis()) {
                LogTool.d(TAG, "setAlarmWithRequestCode, timeMillis is wrong sys time");
                return;
            }
            PendingIntent pendingIntent = null;
            //在Android 14条件下，根据FLAG选项判断是否进行修改
            if (Build.VERSION.SDK_INT >= 34) {
                // FLAG_CANCEL_CURRENT discards any PendingIntent already held for this id and
                // intent, so the new one carries the caller's current extras.
                pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT | FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            }

            if (pendingIntent == null) {
                LogTool.d(TAG, "setAlarmWithRequestCode, pendingIntent is null");
                return;
            }

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // RTC_WAKEUP counts wall-clock time and wakes the device; setAndAllowWhileIdle may
                // also fire during Doze, but the platform can delay it, so the time is not exact.
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
                LogTool.d(TAG, "setAlarmWithRequestCode, success, id = " + id + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "setAlarmWithRequestCode failed!", e);
        }
    }

}
