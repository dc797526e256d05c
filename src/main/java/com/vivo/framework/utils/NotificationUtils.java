/*
 * Posts and updates the app's notifications, mainly progress notifications, on one low-importance
 * channel, and sends the user to system settings when notifications are turned off.
 * showNotification keeps one builder per key in a static cache, so repeated calls with the same
 * key change and re-post the same builder instead of starting over. A negative percent forces a
 * fresh builder and a notification that is not ongoing. On Android O and later the platform
 * builder with the channel is used; otherwise the support library's compat builder is used.
 * cancelNotification empties the whole cache, and getNotification and notifyNotification rebuild
 * from whatever builder is cached.
 */
package com.vivo.framework.utils;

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
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;

import com.vivo.framework.CommonInit;
import com.vivo.framework.base.app.BaseApplication;
import com.vivo.health.framework.R;

import java.util.HashMap;

public class NotificationUtils {

    /**
     * Shared by createChannel, the channel-importance check and the channel settings intent, so
     * all three refer to the same channel.
     */
    public static String channelId = "channel_ihealth";
    /**
     * Group given to every posted notification; each one is also marked as the group summary.
     */
    private static String groupKey = "running_notification";

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(NotificationManager notificationManager) {
        NotificationChannel channel = new NotificationChannel(NotificationUtils.channelId,
                ResourcesUtils.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_LOW);
        //设置指示灯
        channel.enableLights(true);
        channel.setLightColor((Color.GREEN));
        channel.setShowBadge(true);
        LogUtils.i("OTAModule", "NotificationUtils channel.getImportance():"+channel.getImportance());
        //设置通知渠道
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Gets the service from the application held by CommonInit, so no caller context is needed.
     */
    public static NotificationManager getManager() {
        return (NotificationManager) CommonInit.INSTANCE.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 是否具有通道权限
     */
    public static boolean hasNotifyChannelPermission() {
        // Before O there are no channels, so only the app-wide switch matters and this returns
        // true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = getManager().getNotificationChannel(channelId);
            if (notificationChannel == null) {
                // Creates the channel on first use so there is something to read. A channel the
                // user turned off reports IMPORTANCE_NONE.
                createChannel(getManager());
                notificationChannel = getManager().getNotificationChannel(channelId);
            }
            return notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            return true;
        }
    }

    /**
     * @param intent
     * @param id
     * @param title
     * @param content
     * @param time
     */
    public synchronized static void showNotification(@NonNull Context context,
                                                     PendingIntent intent,
                                                     int id,
                                                     String title,
                                                     String content,
                                                     String time,
                                                     int percent,
                                                     @Nullable String actionTitle,
                                                     PendingIntent actionIntent) {
        // Passes a null key, so the other overload builds a key from the id, title and action
        // title.
        showNotification(context, null, intent, id, title, content, time, percent, actionTitle, actionIntent);
    }


    /**
     * Holds one of two builders, chosen by SDK level when showNotification created it. build
     * returns null if neither is set.
     */
    public static class MyBuilder {
        Notification.Builder notificationBuilder;
        NotificationCompat.Builder compatBuilder;

        public Notification build() {
            if (notificationBuilder != null)
                return notificationBuilder.build();
            if (compatBuilder != null)
                return compatBuilder.build();
            return null;
        }
    }

    /**
     * Written by the synchronized showNotification overloads and emptied only by clearNotifyCache,
     * so entries outlive the notifications they built.
     */
    private static HashMap<String, MyBuilder> builderCache = new HashMap<>();

    /**
     * @param intent
     * @param notifyId   实例对象id
     * @param title
     * @param content
     * @param time
     */
    public synchronized static void showNotification(@NonNull Context context,
                                                     @Nullable String key,
                                                     PendingIntent intent,
                                                     int notifyId,
                                                     String title,
                                                     String content,
                                                     String time,
                                                     int percent,
                                                     @Nullable String actionTitle,
                                                     PendingIntent actionIntent) {

        if (TextUtils.isEmpty(key)) {
            // Example: id 7, title "Upload" and a null action title give the key "7_Upload_null".
            key = notifyId + "_" + title + "_" + actionTitle;
        }
        //缓存key和builder，通过key找到同一实例对象的builder，减少内容提醒次数
        MyBuilder myBuilder = builderCache.get(key);
        LogUtils.i("OTAModule","NotificationUtils showNotification 是否有缓存，key:"+(myBuilder != null)+", "+key);
        // A negative percent marks a notification without progress, so it gets a new builder and
        // no progress bar carries over from an earlier call. The new builder still replaces the
        // cached entry below.
        if (myBuilder == null || percent < 0) {
            myBuilder = new MyBuilder();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(getManager());
                myBuilder.notificationBuilder = new Notification.Builder(context, NotificationUtils.channelId);
            } else {
                myBuilder.compatBuilder = new NotificationCompat.Builder(context);
            }
        }

        Notification notification = null;
        if (myBuilder.notificationBuilder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            myBuilder.notificationBuilder
                    .setContentText(content)
                    //显示的标题，主内容
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    //把多条推送合并成一组
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    //不能够手动清除推送通知 设置是否常驻，true为常驻,上传进度和下载进度使用
                    .setOngoing(percent >= 0)
                    //时间自动计算的显示
                    .setShowWhen(true)
                    //点击通知后自动清除
                    .setAutoCancel(true)
                    //点击后执行的pendingIntent
                    .setContentIntent(intent);

            // Sub text is cleared explicitly when empty, because a reused builder would otherwise
            // keep the previous time.
            if (TextUtils.isEmpty(time)) {
                myBuilder.notificationBuilder.setSubText(null);
            } else {
                myBuilder.notificationBuilder.setSubText(time);
            }
            if (percent >= 0) {
                myBuilder.notificationBuilder.setProgress(100, percent, false);
            }
            if (actionIntent != null) {
                Notification.Action action = new Notification.Action(0, actionTitle, actionIntent);
                // setActions replaces the builder's action list, so a reused builder keeps one
                // action. When actionIntent is null, an action set earlier on a reused builder
                // stays.
                myBuilder.notificationBuilder.setActions(action);
            }
            notification = myBuilder.notificationBuilder.build();
        } else if (myBuilder.compatBuilder != null) {
            myBuilder.compatBuilder
                    .setContentText(content)
                    //显示的标题，主内容
                    .setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    //把多条推送合并成一组
                    .setGroupSummary(true)
                    .setGroup(groupKey)
                    //不能够手动清除推送通知 设置是否常驻，true为常驻,上传进度和下载进度使用
                    .setOngoing(percent >= 0)
                    //时间自动计算的显示
                    .setShowWhen(true)
                    //点击通知后自动清除
                    .setAutoCancel(true)
                    //点击后执行的pendingIntent
                    .setContentIntent(intent);

            if (TextUtils.isEmpty(time)) {
                myBuilder.compatBuilder.setSubText(null);
            } else {
                myBuilder.compatBuilder.setSubText(time);
            }
            if (percent >= 0) {
                myBuilder.compatBuilder.setProgress(100, percent, false);
            }
            if (actionIntent != null) {
                NotificationCompat.Action action = new NotificationCompat.Action(0, actionTitle, actionIntent);
                // addAction on the compat builder appends, so its public action list is emptied
                // first to keep a single action.
                myBuilder.compatBuilder.mActions.clear();
                myBuilder.compatBuilder.addAction(action);
            }
            notification = myBuilder.compatBuilder.build();
        }
        if (notification != null) {
            // Auto-cancel is added to the flags the builder set, so the ongoing flag from
            // setOngoing is kept.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting again with the same notifyId replaces the notification already shown under
            // that id.
            getManager().notify(notifyId, notification);
        }
        // Stored after posting, so the next call with this key updates this builder.
        builderCache.put(key, myBuilder);
    }


    /**
     * 检测通知栏权限打开通知栏
     */
    public static void checkNotificationSetting(Activity activity) {
        try {
            // When the app-wide switch is off, this opens the app's notification page, with extras
            // chosen by SDK level.
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // android 8.0引导
                    intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                    intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                } else {
                    // android 8.0以下
                    intent.putExtra("app_package", activity.getPackageName());
                    intent.putExtra("app_uid", activity.getApplicationInfo().uid);
                }
                activity.startActivity(intent);
            } else if (!hasNotifyChannelPermission()) {
                // When the app switch is on but the channel is off, this opens that channel's own
                // settings page.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, CommonInit.INSTANCE.getApplication().getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, NotificationUtils.channelId);
                // Started from BaseApplication's current activity rather than the activity passed
                // in.
                BaseApplication.getInstance().getCurrentActivity().startActivity(intent);
            }
        } catch (Exception e) {
            //跳转到应用详情页
            Intent intent = new Intent();
            // Any exception, such as no activity handling the intent, falls back to the app
            // details page.
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }


    public static boolean areNotificationsEnabled(Context context) {
        // True only when both the app switch and the channel are enabled. On O and later this may
        // create the channel as a side effect.
        return NotificationManagerCompat.from(context).areNotificationsEnabled() && hasNotifyChannelPermission();
    }


    public static void showNotificationsDialog(Activity activity) {
        // The dialog appears only when notifications are off. Its confirm listener opens the
        // settings, and the cancel listener is null.
        if (!areNotificationsEnabled(activity)) {
            DialogManager.getSimpleDialog(activity, ResourcesUtils.getString(R.string.common_dialog_title),
                    ResourcesUtils.getString(R.string.common_dialog_notification),
                    ResourcesUtils.getString(R.string.common_cancel),
                    ResourcesUtils.getString(R.string.common_sure),
                    view -> openNotificationSettings(activity, view),
                    null).show();
        }
    }

    /**
     * 弹窗确认后打开通知设置
     *
     * @param activity
     * @param view
     */

    private static void openNotificationSettings(Activity activity, View view) {
        //跳转到授权界面
        checkNotificationSetting(activity);
    }

    /**
     * 取消通知
     *
     * @param notifyId
     */
    public static void cancelNotification(Context context, int notifyId) {
        // Clears the whole builder cache, not just this id's entry, so every key starts with a
        // fresh builder on its next call.
        getManager().cancel(notifyId);
        clearNotifyCache();
    }

    /**
     * 收起通知栏等系统弹窗
     *
     * @param context
     */
    public static void closeNotification(Context context) {
        Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Broadcasts the system close-dialogs action, which collapses the notification shade along
        // with other system dialogs.
        context.sendBroadcast(closeIntent);
    }

    public static Notification getNotification(String key) {
        MyBuilder myBuilder = builderCache.get(key);
        // Builds from the cached builder's current settings. The result is null when the key is
        // not cached.
        return myBuilder == null ? null : myBuilder.build();
    }

    public static void clearNotifyCache() {
        builderCache.clear();
    }

    public static void notifyNotification(int notifyId) {
        // Looks up the key as the decimal id, so it finds only entries cached under that exact
        // string, not the generated id_title_action keys.
        getManager().notify(notifyId, getNotification(String.valueOf(notifyId)));
    }

}
