/*
 * Builds and posts one ongoing status notification with the system Bluetooth icon, taking a
 * channel path on Android O and later and a compat path before it. The NotificationManager and the
 * last built notification are cached in static fields, so notifyNotification can repost that
 * notification by id without a context. The settings helpers check whether notifications are
 * enabled and, when they are off, open the app's notification settings or, failing that, its
 * details page.
 */
package com.vivo.health.example.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

public class NotificationUtils {

    private static String groupKey = "bt_test";
    /**
     * Also passed to the settings intent on O and later, so that screen can open this channel.
     */
    private static String channelId = "spp_test";

    /**
     * Cached by getManager; notifyNotification reads it directly, so it must be set first.
     */
    private static NotificationManager notificationManager;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager manager) {
        // Creating a channel with an id that already exists does not make a second one, which lets
        // showNotification call this on every post; IMPORTANCE_LOW posts it without sound.
        NotificationChannel channel = new NotificationChannel(channelId, "蓝牙状态", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        manager.createNotificationChannel(channel);
    }

    /**
     * Lazily fetched from the first context passed and reused for every later call.
     */
    public static NotificationManager getManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Set by every showNotification call and reposted by notifyNotification; null until the first
     * call.
     */
    public static Notification lastNotification;

    /**
     * Posting with an id already in use replaces that notification. subText is left off when null
     * or empty, and the action button appears only when actionIntent is non-null, labelled with
     * actionTitle and with no icon.
     */
    public static Notification showNotification(Context context,
                                                PendingIntent intent,
                                                int id,
                                                String title,
                                                String content,
                                                String subText,
                                                int priority,
                                                String actionTitle, PendingIntent actionIntent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From O on, a builder needs a channel id, so the channel is registered before the
            // builder is made.
            NotificationUtils.createChannel(NotificationUtils.getManager(context));
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setContentText(content)
                    .setContentTitle(title)
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(intent);
            if (!TextUtils.isEmpty(subText)) {
                builder.setSubText(subText);
            }
            if (actionIntent != null) {
                // setActions replaces any earlier actions, leaving exactly this one.
                builder.setActions(new Notification.Action(0, actionTitle, actionIntent));
            }
            lastNotification = builder.build();
        } else {
            // Before O there are no channels, so the compat builder takes the same settings
            // without a channel id.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText(content)
                    .setContentTitle(title)
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(intent);

            if (!TextUtils.isEmpty(subText)) {
                builder.setSubText(subText);
            }
            if (actionIntent != null) {
                builder.addAction(new NotificationCompat.Action(0, actionTitle, actionIntent));
            }
            lastNotification = builder.build();
        }
        // Both paths meet here: the ongoing flag is set on the built notification, which is then
        // posted with the cached manager.
        lastNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        getManager(context).notify(id, lastNotification);
        return lastNotification;
    }

    /**
     * Does nothing when notifications are on. When they are off it opens the notification
     * settings; if building or starting that intent throws, for example when no activity handles
     * it, the catch opens the app's details page instead.
     */
    public static void checkNotificationSetting(Activity activity) {

        try {
            NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
            boolean isOpened = manager.areNotificationsEnabled();
            if (!isOpened) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // O and later take the standard package and channel extras; older versions get the
                // app_package and app_uid extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
                } else {
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                }
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }

    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    public static void cancelNotification(Context context, int id) {
        NotificationUtils.getManager(context).cancel(id);
        // After cancelling, the CLOSE_SYSTEM_DIALOGS broadcast asks open system dialogs, such as
        // the notification shade, to close.
        context.sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    /**
     * Needs getManager or showNotification to have run, since it uses the cached manager; it
     * reposts whatever showNotification built last under the given id.
     */
    public static void notifyNotification(int id) {
        notificationManager.notify(id, lastNotification);
    }
}
