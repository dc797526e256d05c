/*
 * Default notification dealer for download progress and failure. Icons are chosen once in the
 * constructor: one set for Android 8 and up, one for ROM 3, and a default set otherwise.
 * getNotificationManager refreshes the application name, which the builders use as the title, and
 * on Android 8 and up it creates the channel group and channel that the builders target by id. For
 * that reason it should be called before any create method; otherwise the title is still null.
 * Tapping any notification opens VivoUpgradeActivityDialog.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeBaseActivity;
import com.vivo.upgradelibrary.utils.AndroidSdkVersion;
import com.vivo.upgradelibrary.utils.RomVersionUtils;

public class DefaultUpgradeNotify extends BaseNotifyDealer {

    private static final String TAG = "DefaultNotifyDealer";
    // 升级通知的应用名字
    private String mApplicationName;
    // 通知栏图标
    private final int mSmallIconResId;
    private final int mFailedIconResId;
    protected final Context mContext;
    /**
     * Reassigned on each getNotificationManager call.
     */
    private NotificationManager mNotificationManager = null;

    public DefaultUpgradeNotify(Context context) {
        LogPrinter.print(TAG, "create DefaultNotifyDealer instance.");
        mContext = context;
        // The Android 8 check comes first, so the ROM 3 icons apply only below Android 8.
        if (AndroidSdkVersion.isUpAndroid8()) {
            mFailedIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_notify_downloadfailed_white_rom8");
            mSmallIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_download_notification_icon_android8");
        } else if (RomVersionUtils.IS_REAL_ROM_3) {
            mFailedIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_downloadfailed_notification_icon_rom3");
            mSmallIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_download_notification_icon_rom3");
        } else {
            mFailedIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_downloadfailed_notification_icon");
            mSmallIconResId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_download_notification_icon");
        }
    }
    @Override
    public Notification createNotification(int progress) {
        Notification.Builder builder = getNotificationBuilder();
        // The first notification shows an empty determinate bar with a maximum of 100, labeled 0%.
        builder.setProgress(100, 0, false).setContentInfo("0%");
        // On Android 7 and up, the percentage is also put in the sub text, alongside the content
        // info.
        if (AndroidSdkVersion.isUpAndroid7()) {
            builder.setSubText("0%");
        }
        Notification notification;
        // API level 16 is JELLY_BEAN, where build() is available. Older levels fall back to
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    @Override
    public Notification createUpdateNotification(int progress) {
        Notification.Builder builder = getNotificationBuilder();
        // Example: progress 42 gives a bar at 42 of 100 with "42%" as content info. The content
        // text is cleared, so an earlier error text does not remain.
        builder.setProgress(100, progress, false).setContentInfo(progress + "%")
                .setContentText("");
        if (AndroidSdkVersion.isUpAndroid7()) {
            builder.setSubText(progress + "%");
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    @Override
    public Notification createFailedNotification(int errorType) {
        // If no tip string is found, the text falls back to "error".
        final String defaultTip = "error";
        String errorString = getTipString(mContext, errorType, defaultTip);
        Notification.Builder builder = getNotificationBuilder();
        // Replaces the normal small icon set by getNotificationBuilder with the failed icon.
        builder.setSmallIcon(mFailedIconResId);
        builder.setContentText(errorString);
        Notification notification;
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        return notification;
    }

    @Override
    public NotificationManager getNotificationManager() {
        // Refreshes the title here, so the create methods read the current application label.
        updateAppName();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (AndroidSdkVersion.isUpAndroid8()) {
            // These ids must match the channel id set in getNotificationBuilder, or notifications
            // on Android 8 and up would target a channel that was never created.
            String id = "vivo_upgrade_channel_id";
            String groupId = "vivo_upgrade_channel_group_id";
            int categoryNameId = VivoUpgradeBaseActivity.getIdByName(mContext, "string", "vivo_upgrade_notification_channel_category");
            NotificationChannelGroup group = new NotificationChannelGroup(groupId, mContext.getString(categoryNameId));
            int channelNameId = VivoUpgradeBaseActivity.getIdByName(mContext, "string", "vivo_upgrade_notification_channel_name");
            NotificationChannel mChannel = new NotificationChannel(id, mContext.getString(channelNameId),
                    NotificationManager.IMPORTANCE_LOW);
            mChannel.setGroup(groupId);
            mNotificationManager.createNotificationChannelGroup(group);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        return mNotificationManager;
    }

    private Notification.Builder getNotificationBuilder() {
        Notification.Builder builder = new Notification.Builder(mContext);
        // The tap intent opens the upgrade dialog activity, and auto-cancel removes the
        // notification once it is tapped.
        builder.setSmallIcon(mSmallIconResId).setContentIntent(getClickIntent(mContext))
                .setAutoCancel(true).setContentTitle(mApplicationName);
        if (AndroidSdkVersion.isUpAndroid7()) {
            builder.setShowWhen(true);
        }
        if (AndroidSdkVersion.isUpAndroid8()) {
            builder.setChannelId("vivo_upgrade_channel_id");
            Bundle bundle = new Bundle();
            int summaryIconId = VivoUpgradeBaseActivity.getIdByName(mContext, "drawable", "vivo_upgrade_stat_sys_download_android8");
            // Passes the resource id of the Android 8 download icon in the extras under the key
            // "vivo.summaryIconRes".
            bundle.putInt("vivo.summaryIconRes", summaryIconId);
            builder.setExtras(bundle);
        }
        return builder;
    }

    public void updateAppName() {
        // 设置通知栏的 应用名
        mApplicationName = getApplicationName(mContext);
        LogPrinter.print(TAG, "createNotification application name :", mApplicationName);
    }

    public static PendingIntent getClickIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VivoUpgradeActivityDialog.class);
        // NEW_TASK is needed to start an activity from a notification. SINGLE_TOP together with
        // CLEAR_TOP reuses an instance already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("intent_start_activity_show_back_flag", true);
        // The request code and flags are both 0, so every call asks for the same PendingIntent for
        // this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        return pendingIntent;
    }

    /**
     * Maps error type 1 to the download-failed text, 2 to the sdcard-failed text and 3 to the
     * check-failed text. A null context or any other type returns defaultTip. Example: type 2
     * looks up the string resource "vivo_upgrade_download_notification_sdcard_failed_text".
     */
    public static String getTipString(Context context, int errorType, String defaultTip) {
        if(context == null) {
            return defaultTip;
        }
        String tipResName = null;
        switch(errorType) {
            case 1:
                tipResName = "vivo_upgrade_download_notification_download_failed_text";
                break;
            case 2:
                tipResName = "vivo_upgrade_download_notification_sdcard_failed_text";
                break;
            case 3:
                tipResName = "vivo_upgrade_download_notification_check_failed_text";
                break;
        }
        // An unmatched type leaves tipResName null, so the default tip is returned.
        if(TextUtils.isEmpty(tipResName)) {
            return defaultTip;
        }
        return context.getString(VivoUpgradeBaseActivity.getIdByName(context, "string", tipResName));
    }
}
