/*
 * Builds and posts an ongoing Bluetooth status notification, using the platform
 * Notification.Builder with a low-importance channel on Android O and later and
 * NotificationCompat.Builder below that. The NotificationManager and the most recently built
 * notification are cached in static fields, so notifyNotification can repost it and
 * cancelNotification can remove it by id. checkNotificationSetting sends the user to the system
 * settings when notifications are disabled for the app.
 */
package com.vivo.health.devices.watch.file.debug;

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
    private static String channelId = "spp_test";
    private static NotificationManager notificationManager;
    public static Notification lastNotification;

    /**
     * Runs before every post on O and later. Creating a channel whose id already exists is allowed
     * and does not reset settings the user changed.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager mgr) {
        NotificationChannel channel = new NotificationChannel(channelId, "蓝牙状态", NotificationManager.IMPORTANCE_LOW);
        channel.enableLights(true);
        channel.setLightColor(Color.GREEN);
        channel.setShowBadge(true);
        mgr.createNotificationChannel(channel);
    }


    /**
     * Caches the manager from the first context it receives, and later calls return that same
     * instance.
     */
    public static NotificationManager getManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }


    /**
     * Both branches set the same content, group and flags. On O and later the channel importance
     * governs how the notification is shown, not setPriority.
     */
    public static Notification showNotification(Context context, PendingIntent appPendingIntent, int notificationId, String title, String text, String subText, int priority, String actionText, PendingIntent actionIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(getManager(context));
            Notification.Builder builder = new Notification.Builder(context, channelId);
            builder.setContentText(text)
                    .setContentTitle(title)
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(appPendingIntent);
            // A null or empty subText leaves the sub-text unset.
            if (!TextUtils.isEmpty(subText)) {
                builder.setSubText(subText);
            }
            // The action button is added only when actionIntent is non-null. Icon 0 gives the
            // action no icon, and actionText is used as given.
            if (actionIntent != null) {
                builder.setActions(new Notification.Action(0, actionText,
                        actionIntent));
            }
            builder.setPriority(Notification.PRIORITY_HIGH);
            lastNotification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentText(text)
                    .setContentTitle(title)
                    .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(appPendingIntent);
            if (!TextUtils.isEmpty(subText)) {
                builder.setSubText(subText);
            }
            if (actionIntent != null) {
                builder.addAction(new NotificationCompat.Action(0, actionText,
                        actionIntent));
            }
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
            lastNotification = builder.build();
        }
        // Ongoing keeps the user from swiping the notification away, while auto-cancel still
        // clears it when the content intent is tapped.
        lastNotification.flags = lastNotification.flags | Notification.FLAG_ONGOING_EVENT;
        // Posting with an id that is already showing replaces that notification instead of adding
        // a second one.
        getManager(context).notify(notificationId, lastNotification);
        return lastNotification;
    }

    /**
     * 检查通知栏权限
     *
     * @param activity
     */
    public static void checkNotificationSetting(Activity activity) {
        // On O and later the settings screen is opened for this app's channel; older versions
        // receive the package name and uid as plain extras.
        try {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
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
            // Fallback for any exception in the block above, such as no activity handling the
            // settings intent: opens the app's details page instead.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Also broadcasts ACTION_CLOSE_SYSTEM_DIALOGS, which collapses the notification shade after
     * the notification is removed.
     */
    public static void cancelNotification(Context context, int id) {
        getManager(context).cancel(id);
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /**
     * Depends on an earlier getManager or showNotification call to cache the manager, and reposts
     * whatever notification was built last under the given id.
     */
    public static void notifyNotification(int notificationId) {
        notificationManager.notify(notificationId, lastNotification);
    }


}
