/*
 * Builds the notification shown while a bus card operation is in progress and reports the event to
 * VivoDataReportUtil. getNotification maps bizType to a formatted message and to extras naming the
 * operation id and an activity class. buildNotification puts those extras into an intent for
 * NotificationControlActivity and builds the notification. The notification is returned unposted,
 * but any notification already shown under the same id is cancelled first. The singleton instance
 * carries no state, and both builders are static.
 */
package com.vivo.pay.buscard.service.helper;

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
import com.vivo.pay.buscard.R;
import com.vivo.pay.buscard.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class HandlerBusCardEventForegroundNotificationHelper {

    private static HandlerBusCardEventForegroundNotificationHelper instance;

    private HandlerBusCardEventForegroundNotificationHelper() {
    }

    public synchronized static HandlerBusCardEventForegroundNotificationHelper getInstance() {
        if (instance == null) {
            instance = new HandlerBusCardEventForegroundNotificationHelper();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty bizType. An unknown bizType such as "7" still reports and
     * builds a notification, but with empty text and no extras, so buildNotification falls back to
     * notificationId as the request code.
     */
    public static Notification getNotification(Context context, String bizType, String orderCardName, int notificationId, String channelId) {
        if (TextUtils.isEmpty(bizType)) {
            return null;
        }
        String contentText = "";
        // hashMap is the data-report payload and keyValueMap becomes the intent extras; both carry
        // the same message and id.
        Map<String, String> hashMap = new HashMap<>();
        Map<String, String> keyValueMap = new HashMap<>();
        hashMap.put("msg_business_type", "70");
        if (bizType.equals("3")) {
            // String.format substitutes orderCardName into the resource text; the other four
            // branches do the same with their own resources.
            contentText = String.format(Utils.getString(context, R.string.hint_notification_doing_issue_card), orderCardName);
            keyValueMap.put("msg_content", contentText);
            keyValueMap.put("key_notification_id", "0000");
            keyValueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.IssueCardActivity");
            hashMap.put("msg_content", contentText);
            hashMap.put("msg_id", "0000");
        } else if (bizType.equals("2")) {
            contentText = String.format(Utils.getString(context, R.string.hint_notification_doing_topup), orderCardName);
            keyValueMap.put("msg_content", contentText);
            keyValueMap.put("key_notification_id", "0007");
            keyValueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.TopupActivity");
            hashMap.put("msg_content", contentText);
            hashMap.put("msg_id", "0007");
        } else if (bizType.equals("9")) {
            contentText = String.format(Utils.getString(context, R.string.hint_notification_doing_delete_app), orderCardName);
            keyValueMap.put("msg_content", contentText);
            keyValueMap.put("key_notification_id", "0010");
            keyValueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.DeleteAppActivity");
            hashMap.put("msg_content", contentText);
            hashMap.put("msg_id", "0010");
        } else if (bizType.equals("4")) {
            contentText = String.format(Utils.getString(context, R.string.notification_doing_shift_out), orderCardName);
            keyValueMap.put("msg_content", contentText);
            keyValueMap.put("key_notification_id", "0013");
            keyValueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftOutActivity");
            hashMap.put("msg_content", contentText);
            hashMap.put("msg_id", "0013");
        } else if (bizType.equals("5")) {
            contentText = String.format(Utils.getString(context, R.string.notification_doing_shift_in), orderCardName);
            keyValueMap.put("msg_content", contentText);
            keyValueMap.put("key_notification_id", "0016");
            keyValueMap.put("key_notification_class", "com.vivo.pay.buscard.activity.ShiftInActivity");
            hashMap.put("msg_content", contentText);
            hashMap.put("msg_id", "0016");
        }
        // Reported once per non-empty bizType, unknown values included, with message business type
        // "70".
        VivoDataReportUtil.singleReport("A89|10001", hashMap, 1);
        Class<?> classz = NotificationControlActivity.class;
        // The message is used as the title and tickerText, and the content text is empty.
        Notification notification = buildNotification(context, notificationId, channelId, classz, contentText, "", R.drawable.vivo_push_notifyicon, keyValueMap);
        return notification;
    }


    /**
     * key is the notification id to cancel and the fallback request code; id is an icon resource
     * that goes only into the extras.
     */
    private static Notification buildNotification(Context context, int key, String channelId, Class<?> classz, String title, String value, int id, Map<String, String> keyValueMap) {
        Intent intent = new Intent(context, classz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Copies each entry into the intent as a String extra; a null or empty map adds none.
        if (keyValueMap != null && keyValueMap.size() != 0) {
            Set<String> keySet = keyValueMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String string = iterator.next();
                intent.putExtra(string, keyValueMap.get(string));
            }
        }
        Logger.d("HandlerBusCardEventForegroundNotificationHelper", "getValue: " + key);
        // Callers pass the same notification id for every operation, so the operation's
        // key_notification_id is the request code and each operation has its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its extras, so a notification of the same operation still on
        // screen opens with the latest call's extras.
        String operationId = keyValueMap == null ? null : keyValueMap.get("key_notification_id");
        // For example, bizType "2" yields "0007", which parses to request code 7. "0000" parses to
        // 0. Each id set by getNotification is all digits, so parseInt does not throw for those.
        int requestCode = TextUtils.isEmpty(operationId) ? key : Integer.parseInt(operationId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = null;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from API 26. Creating a channel id that already exists is
        // allowed, and the system keeps the importance it already has.
        if (Build.VERSION.SDK_INT >= 26) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    context.getResources().getString(com.vivo.wallet.common.R.string.app_name), importance));
            // From API 26 the channel importance governs, so the PRIORITY_HIGH setting matters
            // only on the older branch.
            builder = new Notification.Builder(context, channelId)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(value)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        } else {
            // Same settings as above, without a channel.
            builder = new Notification.Builder(context)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setContentTitle(title)
                    .setContentText(value)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        }
        Bundle extras = new Bundle();
        // The id argument travels under this extras key, separately from the small icon chosen
        // below.
        extras.putInt("vivo.summaryIconRes", id);
        builder.setExtras(extras);
        // API 26 and above uses the SVG icon; below that, DeviceUtils.isAboveRom3 picks between
        // two other icons.
        builder.setSmallIcon(Build.VERSION.SDK_INT >= 26 ? R.drawable.message_notification_svg_icon : DeviceUtils.isAboveRom3() ? R.drawable.message_notification_icon : R.drawable.vivo_push_icon);
        // The same PendingIntent is also the full-screen intent, which the system may use to open
        // NotificationControlActivity directly instead of only showing the notification.
        builder.setFullScreenIntent(pendingIntent, true);
        Notification notification = builder.build();
        // Assigning defaults replaces the whole field, so only the default sound is requested.
        notification.defaults = Notification.DEFAULT_SOUND;
        // Removes whatever is shown under key before returning, even if the caller never posts the
        // new notification.
        notificationManager.cancel(key);
        return notification;
    }
}
