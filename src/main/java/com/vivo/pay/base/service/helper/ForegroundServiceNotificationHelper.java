/*
 * Builds the notification shown while a card operation is in progress. The first getNotification
 * picks a message, a four-digit notification id and a target activity class name from the pair of
 * card type and operation code. It records them both in a report map sent through
 * VivoDataReportUtil and in a value map, then hands off to the second getNotification. That
 * overload wraps the value map as extras on an intent to NotificationControlActivity, registers
 * the channel on Android O and later, and sets icons, sound and a full-screen intent. It then
 * clears the app's existing notifications and returns the built notification without posting it.
 */
package com.vivo.pay.base.service.helper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.pay.base.common.util.DeviceUtils;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.common.util.VivoDataReportUtil;
import com.vivo.pay.base.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知显示类
 *
 */
public class ForegroundServiceNotificationHelper {
    /**
     * Lazily created single instance; only getInstance writes it.
     */
    private static ForegroundServiceNotificationHelper instance;

    private ForegroundServiceNotificationHelper() {
    }

    /**
     * Returns an existing instance without locking; only early callers take the class lock, and
     * the second null check inside it stops two threads that both saw null from each creating an
     * instance.
     */
    public static ForegroundServiceNotificationHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ForegroundServiceNotificationHelper.class) {
            if (instance == null) {
                instance = new ForegroundServiceNotificationHelper();
            }
        }
        return instance;
    }

    /**
     * 根据处理类型和卡类型构建进行中的通知，并上报通知事件
     */
    public static  Notification getNotification(Context context, String doNotificationType, String busCardType, String title, int notid, String channelId) {

        // A null or empty operation code returns null before anything is reported or built, so
        // callers must handle a null notification.
        if (TextUtils.isEmpty(doNotificationType)) {
            return null;
        }
        String content = "";

        Map<String, String> field = new HashMap<String, String>();
        Map<String, String> valueMap = new HashMap<String, String>();
        // field is the analytics payload and always carries business type "70"; valueMap becomes
        // intent extras. The report after the branches is sent for every non-empty code, even when
        // no branch matched and field holds only this entry.
        field.put("msg_business_type", "70");

        // Constant-first equals lets a null busCardType fall past both branches. Card types "1"
        // and "5" share the transit texts; for example type "1" with code "2" formats the top-up
        // string with title and records id "0007" and TopupActivity.
        if ("1".equals(busCardType) || "5".equals(busCardType)) {
            // doNotificationType is known non-empty here, so calling equals on it cannot throw.
            if (doNotificationType.equals("3")) {
                content = String.format(getString(context, R.string.hint_notification_doing_issue_card), title);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0000");
                valueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.IssueCardActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0000");

            } else if (doNotificationType.equals("2")) {
                content = String.format(getString(context, R.string.hint_notification_doing_topup), title);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0007");
                valueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.TopupActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0007");

            } else if (doNotificationType.equals("9")) {
                content = String.format(getString(context, R.string.hint_notification_doing_delete_app), title);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0010");
                valueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.DeleteAppActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0010");

            } else if (doNotificationType.equals("4")) {
                content = String.format(getString(context, R.string.notification_doing_shift_out), title);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0013");
                valueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftOutActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0013");

            } else if (doNotificationType.equals("5")) {
                content = String.format(getString(context, R.string.notification_doing_shift_in), title);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0016");
                valueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftInActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0016");

            }
        } else if("3".equals(busCardType)) {
            // Card type "3" uses fixed texts that ignore title. Code "1" maps to install (id
            // "0021") and code "2" to uninstall (id "0022"), so code "2" means top-up for transit
            // types but uninstall here.
            if (doNotificationType.equals("1")) {
                content = getString(context, R.string.notification_doing_eid_install);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0021");
                valueMap.put("key_notification_class", "com.vivo.pay.eid.activity.EidInstallActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0021");

            } else if (doNotificationType.equals("2")) {
                content = getString(context, R.string.notification_doing_eid_uninstall);
                valueMap.put("msg_content", content);
                valueMap.put("key_notification_id", "0022");
                // Only the uninstall case sets key_notification_top, passing "false" as a string
                // like every other extra.
                valueMap.put("key_notification_top" , "false");
                valueMap.put("key_notification_class", "com.vivo.pay.eid.activity.EidInstalledCardActivity");
                field.put("msg_content", content);
                field.put("msg_id", "0022");

            }
        }
        // 上报
        VivoDataReportUtil.singleReport("A89|10001",field, 1);
        // 构建
        return getNotification(context, notid, channelId, NotificationControlActivity.class, content,
                "", R.drawable.vivo_push_notifyicon, valueMap);
    }

    /**
     * Builds but does not post a notification: title fills both the content title and the ticker,
     * content the body. The first overload passes its message as title and an empty body, so an
     * unmatched case there yields an empty title as well.
     */
    public static Notification getNotification(Context context, int notid, String channelId, Class<?> activityName, String title, String content,
                                               int smallIcon, Map<String, String> valueMap) {
        Intent intent = null;
        // With a target class, every valueMap entry becomes a string extra on a new-task intent;
        // without one, the pending intent wraps an empty Intent.
        if (activityName != null) {
            intent = new Intent(context, activityName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!(valueMap == null || valueMap.size() == 0)) {
                for (String key : valueMap.keySet()) {
                    intent.putExtra(key, valueMap.get(key));
                }
            }
        } else {
            intent = new Intent();
        }
        Logger.d("HandlerBusCardEventForegroundNotificationHelper", "getValue: " + notid);
        // Request code 1 with FLAG_UPDATE_CURRENT makes repeated calls for the same target reuse
        // one PendingIntent and overwrite its extras, so tapping an earlier notification delivers
        // the newest values.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager manager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification.Builder builder;
        // Android O and later require a channel before a notification can use it; creating one
        // again with an existing id does not duplicate it. Both branches then set the same builder
        // fields.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, context.getResources().getString(com.vivo.wallet.common.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context,channelId);
            builder.setWhen(System.currentTimeMillis()).setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(content).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true)
                    .setTicker(title).setContentIntent(pendingIntent);
        } else {
             builder = new Notification.Builder(context);
            builder.setWhen(System.currentTimeMillis()).setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(content).setPriority(Notification.PRIORITY_HIGH).setAutoCancel(true)
                    .setTicker(title).setContentIntent(pendingIntent);
        }
        Bundle bundle = new Bundle();
        // The smallIcon argument is only stored in this extras entry; the status bar icon is
        // chosen separately below.
        bundle.putInt("vivo.summaryIconRes", smallIcon);
        builder.setExtras(bundle);
        // O and later get the SVG icon; on older systems DeviceUtils.isAboveRom3 decides, e.g.
        // false picks vivo_push_icon.
        int icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.drawable.message_notification_svg_icon : DeviceUtils.isAboveRom3() ? R.drawable.message_notification_icon : R.drawable.vivo_push_icon;
        builder.setSmallIcon(icon);
        // Passing the same pending intent as a full-screen intent with highPriority true lets the
        // system show it as a heads-up or launch it directly.
        builder.setFullScreenIntent(pendingIntent, true);
        Notification notification = builder.build();
        // Set after build, this replaces the defaults field so only the default sound is applied.
        notification.defaults = Notification.DEFAULT_SOUND;
        // Clears every notification this app is showing, including earlier progress notices,
        // before the new one is handed back to the caller.
        manager.cancelAll();
        return notification;
    }

    /**
     * A null context yields an empty string, which String.format in the first overload turns into
     * empty content.
     */
    private static String getString(Context context, int stringResId){
        if (context == null) {
            return "";
        }
        return context.getResources().getString(stringResId);
    }


}
