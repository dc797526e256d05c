/*
 * Posts and cancels status-bar notifications whose tap opens an activity, with string extras
 * copied from a map into the intent. showNotification can first report a delivery event, then uses
 * the channel builder on Android O and later or the legacy builder below it. showNotificationV2
 * handles both paths in one method, always targets NotificationControlActivity and can make the
 * notification ongoing. Every show path keys its PendingIntent by the notification id, cancels
 * that id, then posts with sound as the only default, so hideNotificationV2 can remove any of them
 * by id.
 */
package com.vivo.pay.base.common.util;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.vivo.pay.base.common.activity.NotificationControlActivity;
import com.vivo.wallet.common.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class NotificationUtils {
    public static void showNotification(Context context, int id, String channelId, Class<?> cls, String tickText, String title,
                                        int icon, Map<String, String> extra) {
        // Reporting happens only when extra carries a non-empty key_notification_id. The tick text
        // is also written back into extra as msg_content so the opened activity receives it, which
        // requires a mutable map.
        if (extra != null && !TextUtils.isEmpty(extra.get("key_notification_id"))) {
            Map<String, String> reportParams = new HashMap<>();
            reportParams.put("msg_business_type", "70");
            reportParams.put("msg_content", tickText);
            reportParams.put("msg_id", extra.get("key_notification_id"));
            extra.put("msg_content", tickText);
            // The report is sent before the notification is built, so it is recorded even if
            // posting fails later.
            VivoDataReportUtil.singleReport("A89|10001", reportParams, 1);
        }

        // Devices below O have no notification channels, so channelId is only used on the O path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showChannelNotification(context, id, channelId, cls, tickText, title, icon, extra);
        } else {
            showLegacyNotification(context, id, cls, tickText, title, icon, extra);
        }
    }


    private static void showLegacyNotification(Context context, int id, Class<?> cls, String tickText, String title,
                                               int icon, Map<String, String> extra) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null && extra.size() != 0) {
            Set<String> keys = extra.keySet();
            for (String k : keys) {
                intent.putExtra(k, extra.get(k));
            }
        }
        // The request code is the notification id, and extras do not distinguish PendingIntents.
        // With FLAG_UPDATE_CURRENT, a later notification with the same id and cls replaces the
        // extras an earlier one delivers on tap.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // tickText fills both the title line and the ticker, while title becomes the body text.
        // The channel path uses the same mapping.
        Builder builder = new Builder(context)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentTitle(tickText)
                .setContentText(title)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTicker(tickText)
                .setContentIntent(pendingIntent);
        Bundle bundle = new Bundle();
        bundle.putInt("", icon);
        builder.setExtras(bundle);
        // An icon of -1 skips setting a small icon; any other value is used directly as the
        // drawable resource.
        if (icon != -1) {
            builder.setSmallIcon(icon);
        }
        Notification notification = builder.build();
        // Assigning defaults after build replaces whatever defaults the builder held with sound
        // only, so no vibration or light defaults apply.
        notification.defaults = Notification.DEFAULT_SOUND;
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes the notification get posted anew, instead of being updated in
        // place under the same id.
        notificationManager.cancel(id);
        notificationManager.notify(id, notification);
    }


    /**
     * Builds the same tap intent and content as the legacy path, but registers the channel first,
     * because on O and later a notification sent to an unregistered channel is not shown. Creating
     * a channel whose id already exists only updates its name, so repeated calls do not add
     * channels.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void showChannelNotification(Context context, int id, String channelId, Class<?> cls,
                                                String tickText, String title,
                                                int icon, Map<String, String> extra) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null && extra.size() != 0) {
            Set<String> keys = extra.keySet();
            for (String k : keys) {
                intent.putExtra(k, extra.get(k));
            }
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel name comes from the app_name string, with default importance. On O and later
        // that importance, not setPriority, decides how the notification alerts.
        NotificationChannel notificationChannel = new NotificationChannel(channelId,
                context.getResources().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationManager.createNotificationChannel(notificationChannel);
        Builder builder = new Builder(context, channelId)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentTitle(tickText)
                .setContentText(title)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setTicker(tickText)
                .setContentIntent(pendingIntent);

        Bundle bundle = new Bundle();
        // The icon argument only goes into this extras entry; the visible small icon set below is
        // a fixed drawable.
        bundle.putInt("vivo.summaryIconRes", icon);
        builder.setExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setSmallIcon(R.drawable.message_notification_svg_icon);
        } else {
            if (DeviceUtils.isAboveRom3()) {
                builder.setSmallIcon(R.drawable.message_notification_icon);
            } else {
                builder.setSmallIcon(R.drawable.vivo_push_icon);
            }
        }

        // The tap intent doubles as a high-priority full-screen intent. The system can then launch
        // cls directly or show a heads-up entry, instead of only a status-bar item.
        builder.setFullScreenIntent(pendingIntent, true);
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.cancel(id);
        notificationManager.notify(id, notification);
    }

    /**
     * 展示Notification(分channel、传入pendingintent)
     * @param context context
     * @param id notification的id
     * @param channelId notification渠道
     * @param title 标题
     * @param content 描述内容
     * @param icon 图标
     * @param extra 传给Intent的参数
     * @param canDismissible 为true时为常驻通知，点击不会消失
     */
    public static void showNotificationV2(Context context, int id, String channelId, String title, String content, @DrawableRes int icon, Map<String, String> extra, boolean canDismissible) {
        // Unlike showNotification, the tap always opens NotificationControlActivity and no
        // delivery report is sent.
        Intent intent = new Intent(context, NotificationControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (extra != null && extra.size() != 0) {
            Set<String> keys = extra.keySet();
            for (String k : keys) {
                intent.putExtra(k, extra.get(k));
            }
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Builder builder;
        // Priority is set only on the pre-O builder, since on O and later the channel's importance
        // governs alerting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    context.getResources().getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
            // When canDismissible is true, the notification is ongoing, so the user cannot swipe
            // it away either. When false, it is an ordinary notification that is removed on tap.
            builder = new Builder(context, channelId)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(!canDismissible)
                    .setOngoing(canDismissible)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        } else {
            builder = new Builder(context)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(title)
                    .setContentText(content)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(!canDismissible)
                    .setOngoing(canDismissible)
                    .setTicker(title)
                    .setContentIntent(pendingIntent);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", icon);
        builder.setExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setSmallIcon(R.drawable.message_notification_svg_icon);
        } else {
            if (DeviceUtils.isAboveRom3()) {//3.0以上
                builder.setSmallIcon(R.drawable.message_notification_icon);
            } else {//2.0或3.0版本以下
                builder.setSmallIcon(R.drawable.vivo_push_icon);
            }
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        notificationManager.cancel(id);
        notificationManager.notify(id, notification);
    }


    public static void hideNotificationV2(Context mContext, int id) {
        //支持所有版本，不需要区分channel
        NotificationManager notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id with nothing posted does nothing, so this can be called without
        // checking first.
        notificationManager.cancel(id);
    }
}
