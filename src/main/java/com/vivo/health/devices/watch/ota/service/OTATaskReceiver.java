/*
 * Handles taps on OTA notification actions. The check action starts an update check through
 * OTAHelper. The download, send and install actions each close the notification, then either open
 * the OTA page with a click flag when the watch is connected or show a toast naming the
 * disconnected device. Each of those three then records a click with index 1, 2 or 3 for its
 * stage. The check action neither closes the notification nor records a click, and any other
 * action is ignored.
 */
package com.vivo.health.devices.watch.ota.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.devices.R;
import com.vivo.health.devices.watch.ota.OTANotificationManager;
import com.vivo.health.devices.watch.ota.warn.OTANotifyWarnPolicy;

public class OTATaskReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(null != intent) {
            String action = intent.getAction();
            LogUtils.i("OTAModule", "OTAHelper onReceive action = " + action);
            switch (action){
                case "com.vivo.health.devices.watch.ota.task.check":
                    LogUtils.d("OTAModule", "OTATaskReceiver 通知栏 点击检查更新");
                    OTAHelper otaHelper = OTAHelper.getInstance();
                    otaHelper.checkUpdate();
                    break;
                case "com.vivo.health.devices.watch.ota.download":
                    LogUtils.d("OTAModule", "OTATaskReceiver 通知栏 点击下载");
                    // The notification is closed before the connection check, so it goes away even
                    // when the page cannot open.
                    OTANotificationManager.cancelAndCloseNotification();
                    // The click is recorded after this branch whether or not the watch is
                    // connected.
                    if (OnlineDeviceManager.isConnected()) {
                        ARouter.getInstance().build("/device/ota/OTAActivity")
                                .withBoolean("click", true).navigation();
                    } else {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()), true);
                    }
                    //点击数打点
                    OTANotifyWarnPolicy.trackerClickDataExposure(OTAHelper.getInstance().getVersion(),1);
                    break;
                case "com.vivo.health.devices.watch.ota.send":
                    LogUtils.d("OTAModule", "OTATaskReceiver 通知栏 点击传输");
                    OTANotificationManager.cancelAndCloseNotification();
                    if (OnlineDeviceManager.isConnected()) {
                        ARouter.getInstance().build("/device/ota/OTAActivity")
                                .withBoolean("click", true).navigation();
                    } else {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()), true);
                    }
                    //点击数打点
                    OTANotifyWarnPolicy.trackerClickDataExposure(OTAHelper.getInstance().getVersion(),2);
                    break;
                case "com.vivo.health.devices.watch.ota.install":
                    LogUtils.d("OTAModule", "OTATaskReceiver 通知栏 点击安装");
                    OTANotificationManager.cancelAndCloseNotification();
                    if (OnlineDeviceManager.isConnected()) {
                        ARouter.getInstance().build("/device/ota/OTAActivity")
                                .withBoolean("click", true).navigation();
                    } else {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()), true);
                    }
                    //点击数打点
                    OTANotifyWarnPolicy.trackerClickDataExposure(OTAHelper.getInstance().getVersion(),3);
                    break;
            }
        }
    }
}
