/*
 * Schedules and cancels broadcast alarms for a given Intent and request code, using the Context of
 * the ASSISTANT business wrapper. setAlarmWithRequestCode builds a broadcast PendingIntent and
 * either hands it to AlarmManager or sends it at once. cancelAlarmWithRequestCode rebuilds a
 * PendingIntent for the same intent and request code and passes it to AlarmManager.cancel. To
 * cancel an alarm, the caller must pass the same request code and an equivalent intent that were
 * used when it was set.
 */
package com.vivo.railwaysdk.business.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.railwaysdk.business.factory.BusinessWrapperFactory;
import com.vivo.railwaysdk.business.factory.DefaultBusinessWrapper;
import com.vivo.railwaysdk.common.BusinessType;
import com.vivo.railwaysdk.common.LogTool;

public class TrainAlarmUtils {

    private static final String TAG = "TrainAlarmUtils";

    /**
     * Does nothing when no wrapper or Context is available, or when a non-zero excuteTime is not
     * later than the current time. Any exception, including a failed immediate send, is logged and
     * swallowed, so callers get no error signal.
     */
    public static void setAlarmWithRequestCode(Intent intent, long excuteTime, int requestCode) {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context = businessWrapper != null ? businessWrapper.getContext() : null;
        if (context == null) {
            LogTool.d(TAG, "setAlarmWithRequestCode, context is null");
            return;
        }
        try {
            // An excuteTime of 0 means the broadcast is sent immediately
            if (excuteTime <= System.currentTimeMillis() && excuteTime != 0) {
                LogTool.d(TAG, "setAlarmWithRequestCode, timeMillis is wrong sys time");
                return;
            }
            PendingIntent pendingIntent;
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent with the same request code and
            // equivalent intent, so scheduling again replaces the old alarm rather than adding a
            // second one. The extra flag is only added on API 34 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            if (pendingIntent == null) {
                LogTool.d(TAG, "setAlarmWithRequestCode, pendingIntent is null");
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                if (excuteTime != 0) {
                    // RTC_WAKEUP with setAndAllowWhileIdle takes a wall-clock time, wakes the
                    // device and may fire while it is idle.
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, excuteTime, pendingIntent);
                } else {
                    LogTool.d(TAG, "setAlarmWithRequestCode now");
                    // For excuteTime 0 the broadcast goes out now and no alarm is registered.
                    pendingIntent.send();
                }
                LogTool.d(TAG, "setAlarmWithRequestCode, success, id = " + requestCode + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "setAlarmWithRequestCode failed!", e);
        }
    }

    /**
     * Rebuilds the PendingIntent that setAlarmWithRequestCode registered; the request code and
     * intent equivalence must match or nothing is cancelled.
     */
    public static void cancelAlarmWithRequestCode(Intent intent, int requestCode) {
        DefaultBusinessWrapper businessWrapper = BusinessWrapperFactory.getBusinessWrapperByBusinessType(BusinessType.ASSISTANT);
        Context context = businessWrapper != null ? businessWrapper.getContext() : null;
        if (context == null) {
            LogTool.d(TAG, "cancelAlarmWithRequestCode, context is null");
            return;
        }
        try {
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // FLAG_UPDATE_CURRENT returns the existing PendingIntent when one matches, and
                // otherwise creates a new one, so cancelling an alarm that was never set is a
                // harmless no-op.
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT);
            } else {
                pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            if (pendingIntent == null) {
                LogTool.d(TAG, "cancelAlarmWithRequestCode, pendingIntent is null");
                return;
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                alarmManager.cancel(pendingIntent);
                LogTool.d(TAG, "cancelAlarmWithRequestCode, success, id = " + requestCode + " ,action: " + intent.getAction());
            }
        } catch (Exception e) {
            LogTool.e(TAG, "cancelAlarmWithRequestCode failed!", e);
        }
    }
}
