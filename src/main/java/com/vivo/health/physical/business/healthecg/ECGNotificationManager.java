/*
 * Posts and removes the ECG notifications through NotificationUtils, using the application context
 * from CommonInit. The new-record and analysis-done notifications both use id 1000014, the same id
 * that cancelAndCloseNotification cancels. Both open HealthECGMainActivity when tapped, through
 * getECGActivityPendingIntent. Each also attaches a broadcast PendingIntent whose action names the
 * event, and the done event carries the ECG record id.
 */
package com.vivo.health.physical.business.healthecg;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NotificationUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.activity.HealthECGMainActivity;

public class ECGNotificationManager {
    /**
     * 关闭通知
     */
    public static void cancelAndCloseNotification() {
        LogUtils.i("ECGNotificationManager", "ECGHelper OTANotificationManager cancelAndCloseNotification");
        Context context = CommonInit.INSTANCE.getContext();
        // Id 1000014 is the one that both ECG notifications are posted with.
        NotificationUtils.cancelNotification(context, 1000014);
        NotificationUtils.closeNotification(context);
    }

    public static PendingIntent getECGActivityPendingIntent() {
        LogUtils.d("ECGNotificationManager", "getECGActivityPendingIntent SUCCESS");
        Context context = CommonInit.INSTANCE.getContext();
        Intent intent = new Intent(context, HealthECGMainActivity.class);
        intent.addFlags(805306368);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each call reuse one PendingIntent for this
        // activity intent and refresh its extras instead of creating another.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void receiveECGInterNotification(String ecgId) {
        LogUtils.d("ECGNotificationManager", "receiveECGInterNotification SUCCESS: " + ecgId);
        Intent intent = new Intent("com.vivo.health.physical.business.healthecg.task.done");
        intent.putExtra("ecgId", ecgId);
        Context context = CommonInit.INSTANCE.getContext();
        // With request code 0 and FLAG_UPDATE_CURRENT, a later call replaces the ecgId extra in
        // the existing broadcast PendingIntent, so only the latest id is carried.
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.showNotification(context,
                getECGActivityPendingIntent(),
                1000014,
                ResourcesUtils.getString(R.string.ecg_inter_done_notify),
                ResourcesUtils.getString(R.string.check_report_in_health_app),
                null,
                -1,
                ResourcesUtils.getString(R.string.module_business_main_click_see_resume_tips),
                deletePendingIntent);
    }

    /**
     * 接收ECG通知
     */
    public static void receiveECGNotification() {
        LogUtils.d("ECGNotificationManager", "receiveECGNotification SUCCESS");
        // This intent has no extras; only its action differs from the done broadcast, which keeps
        // the two PendingIntents separate even though they share request code 0.
        Intent intent = new Intent("com.vivo.health.physical.business.healthecg.task.new");
        Context context = CommonInit.INSTANCE.getContext();
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.showNotification(context,
                getECGActivityPendingIntent(),
                1000014,
                ResourcesUtils.getString(R.string.new_ecg_record_notify),
                ResourcesUtils.getString(R.string.check_in_health_app),
                null,
                -1,
                ResourcesUtils.getString(R.string.module_business_main_click_see_resume_tips),
                deletePendingIntent);
    }
}
