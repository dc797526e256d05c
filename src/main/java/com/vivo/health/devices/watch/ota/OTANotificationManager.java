/*
 * Shows and clears the one status notification for OTA work. Every call uses id 1000001, so each
 * new notification replaces the one before. Tapping any of them opens OTAActivity. The three warn
 * variants add an action button that broadcasts the download, send or install action, which the
 * receiver registered by OTAModule handles. Progress and error variants take their texts from the
 * caller.
 */
package com.vivo.health.devices.watch.ota;

import android.app.PendingIntent;
import android.content.Intent;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.CommonInit;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.NotificationUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.Utils;
import com.vivo.health.devices.R;

public class OTANotificationManager {


    public static PendingIntent getOTAActivityPendingIntent() {
        Intent intent = new Intent(CommonInit.INSTANCE.getApplication(), OTAActivity.class);
        // NEW_TASK is needed because the activity is started from the application context.
        // SINGLE_TOP reuses an OTAActivity already on top instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(CommonInit.INSTANCE.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void sendInstallWarnNotification(OTAVersion otaVersion) {
        // A null version shows nothing. The title uses the connected device name, and the text
        // uses the version name plus the size that getOTALen formats.
        if (otaVersion == null) return;
        Intent intent = new Intent("com.vivo.health.devices.watch.ota.install");
        // All three warn methods use request code 0, but their intents differ in action, so each
        // gets its own PendingIntent. FLAG_UPDATE_CURRENT updates extras only within the same
        // action.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(CommonInit.INSTANCE.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager 显示安装通知");
        NotificationUtils.showNotification(CommonInit.INSTANCE.getApplication(),
                getOTAActivityPendingIntent(),
                1000001,
                ResourcesUtils.getString(R.string.ota_found_xxx_version, OnlineDeviceManager.getDeviceName()),
                ResourcesUtils.getString(R.string.ota_xxx_version_size, otaVersion.getVersionName(), Utils.calculaitonSizeString(otaVersion.getOTALen())),
                null, -1,
                ResourcesUtils.getString(R.string.ota_install_now),
                pendingIntent);
    }

    public static void sendDownloadWarnNotification(OTAVersion otaVersion) {
        if (otaVersion == null) return;
        Intent intent = new Intent("com.vivo.health.devices.watch.ota.download");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(CommonInit.INSTANCE.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager 显示提醒通知");
        NotificationUtils.showNotification(CommonInit.INSTANCE.getApplication(),
                getOTAActivityPendingIntent(),
                1000001,
                ResourcesUtils.getString(R.string.ota_found_xxx_version, OnlineDeviceManager.getDeviceName()),
                ResourcesUtils.getString(R.string.ota_xxx_version_size, otaVersion.getVersionName(), Utils.calculaitonSizeString(otaVersion.getOTALen())),
                null, -1,
                ResourcesUtils.getString(R.string.ota_download_and_install),
                pendingIntent);
    }

    public static void sendSendWarnNotification(OTAVersion otaVersion) {
        if (otaVersion == null) return;
        Intent intent = new Intent("com.vivo.health.devices.watch.ota.send");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(CommonInit.INSTANCE.getApplication(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager 显示传输通知");
        NotificationUtils.showNotification(CommonInit.INSTANCE.getApplication(),
                getOTAActivityPendingIntent(),
                1000001,
                ResourcesUtils.getString(R.string.ota_found_xxx_version, OnlineDeviceManager.getDeviceName()),
                ResourcesUtils.getString(R.string.ota_xxx_version_size, otaVersion.getVersionName(), Utils.calculaitonSizeString(otaVersion.getOTALen())),
                null, -1,
                ResourcesUtils.getString(R.string.ota_send_and_install),
                pendingIntent);
    }

    /**
     * Passes progress both as the percent text and as a value. The non-progress variants pass -1
     * in that value position.
     */
    public static void sendProgressNotification(String title, int progress, String content) {
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager 显示下载或传输通知，title:" + title + " content:" + content + " progress:" + progress);
        NotificationUtils.showNotification(CommonInit.INSTANCE.getApplication(),
                getOTAActivityPendingIntent(),
                1000001,
                title,
                content, ResourcesUtils.getString(R.string.unit_percent, progress),
                progress,
                null,
                null);
    }

    public static void sendErrorNotification(String title, String content) {
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager 显示错误通知，title:" + title + " content:" + content);
        // Cancelling first removes the progress notification with the same id before the error one
        // is posted.
        OTANotificationManager.cancelNotification();
        NotificationUtils.showNotification(CommonInit.INSTANCE.getApplication(),
                getOTAActivityPendingIntent(),
                1000001,
                title,
                content,
                null, -1,
                null,
                null);
    }

    public static void cancelNotification() {
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager cancelNotification");
        NotificationUtils.cancelNotification(CommonInit.INSTANCE.getApplication(), 1000001);
    }

    public static void cancelAndCloseNotification() {
        LogUtils.i("OTAModule", "OTAHelper OTANotificationManager cancelAndCloseNotification");
        NotificationUtils.cancelNotification(CommonInit.INSTANCE.getApplication(), 1000001);
        // Besides cancelling id 1000001, this also calls NotificationUtils.closeNotification,
        // which cancelNotification does not do.
        NotificationUtils.closeNotification(CommonInit.INSTANCE.getApplication());
    }

}
