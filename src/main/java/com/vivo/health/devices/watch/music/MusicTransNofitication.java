/*
 * Shows and updates ongoing music-transfer notifications, one per progressId. A cached builder per
 * id makes later updates change the same notification. On Android O and later, a low-importance
 * channel is created and a platform Notification.Builder is used; below O a support
 * NotificationCompat.Builder is used. showNotification sets title, text, optional subtitle,
 * progress and a single cancel action, then posts the result. notifyNotification reposts the
 * cached builder's last state, and cancelNotification removes the notification and closes system
 * dialogs. All state lives in the static builderCache.
 */
package com.vivo.health.devices.watch.music;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.health.framework.R;

import java.util.HashMap;

/**
 * 音乐传输通知
 */

public class MusicTransNofitication {
    /**
     * Every transfer notification uses this group and is marked as the group summary.
     */
    private static String GROUP_ID = "running_notification";
    public static String CHANNEL_ID = "channel_ihealth";
    /**
     * Keyed by progressId. Entries are only added or replaced; cancelNotification leaves the
     * builder in place.
     */
    private static HashMap<Integer, MyBuilder> builderCache = new HashMap<>();


    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotificationChannel(NotificationManager notificationManager) {
        // Runs each time a new builder is made on O and later. Creating a channel that already
        // exists does not change its importance.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID,
                ResourcesUtils.getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static NotificationManager getManager() {
        return (NotificationManager) CommonInit.INSTANCE.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * synchronized serializes updates from different threads on the shared cache.
     */
    synchronized static public void showNotification(Context context, PendingIntent intent, int progressId, String title, String content, String subTitle, int schedule, String cancelTransText, PendingIntent cancelTransIntent) {

        Notification notification = null;
        MusicTransNofitication.MyBuilder builder = builderCache.get(progressId);
        // The builder type is chosen by SDK only when an id is first seen. After that the cached
        // builder is reused, so earlier settings such as a subtitle stay when a later call omits
        // them.
        if (builder == null) {
            builder = new MyBuilder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(getManager());
                builder.notificationBuilder = new Notification.Builder(context, CHANNEL_ID);
            } else {
                builder.compatBuilder = new NotificationCompat.Builder(context);
            }
        }

        if (builder.notificationBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.notificationBuilder.setContentText(content)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setGroupSummary(true)
                    .setGroup(GROUP_ID)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setContentIntent(intent)
                    .setAutoCancel(true);
            if (!TextUtils.isEmpty(subTitle)) {
                builder.notificationBuilder.setSubText(subTitle);
            }
            // The maximum is 100, so schedule acts as a percentage: 45 shows 45 of 100. A negative
            // schedule leaves the progress bar as it was.
            if (schedule >= 0) {
                builder.notificationBuilder.setProgress(100, schedule, false);
            }
            if (cancelTransIntent != null) {
                // setActions replaces all actions, so repeated updates keep a single cancel
                // button; the compat path clears mActions before adding for the same result.
                builder.notificationBuilder.setActions(new Notification.Action(0, cancelTransText, cancelTransIntent));
            }
            notification = builder.notificationBuilder.build();
        } else if (builder.compatBuilder != null) {
            builder.compatBuilder.setContentText(content)
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setGroupSummary(true)
                    .setGroup(GROUP_ID)
                    .setOngoing(true)
                    .setShowWhen(true)
                    .setContentIntent(intent)
                    .setAutoCancel(true);
            if (!TextUtils.isEmpty(subTitle)) {
                builder.compatBuilder.setSubText(subTitle);
            }
            if (schedule >= 0) {
                builder.compatBuilder.setProgress(100, schedule, false);
            }
            if (cancelTransIntent != null) {
                builder.compatBuilder.mActions.clear();
                builder.compatBuilder.addAction(new NotificationCompat.Action(0, cancelTransText, cancelTransIntent));
            }
            notification = builder.compatBuilder.build();
        }

        if (notification != null) {
            // iconLevel 10000 is the top of the drawable level range, which runs from 0 to 10000.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.iconLevel = 10000;
            getManager().notify(progressId, notification);
        }
        // The builder is cached even when nothing was built or posted.
        builderCache.put(progressId, builder);
    }

    static public void cancelNotification(int progressId) {
        getManager().cancel(progressId);
        // After cancelling, a CLOSE_SYSTEM_DIALOGS broadcast is sent, which collapses the
        // notification shade.
        CommonInit.INSTANCE.getApplication().sendBroadcast(new Intent("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
    }

    static public Notification getNotification(int progressId) {
        MyBuilder builder = builderCache.get(progressId);
        // Requires that showNotification has already cached a builder for this id.
        return builder.build();
    }

    static public void notifyNotification(int progressId) {
        // Reposts the builder's current state without changing any field.
        getManager().notify(progressId, getNotification(progressId));
    }

    public static class MyBuilder {

        NotificationCompat.Builder compatBuilder;
        Notification.Builder notificationBuilder;

        /**
         * The platform builder takes priority over the compat one; with neither set, null is
         * returned.
         */
        public Notification build() {
            if (notificationBuilder != null) {
                return notificationBuilder.build();
            } else if (compatBuilder != null) {
                return compatBuilder.build();
            }
            return null;
        }

    }

}
