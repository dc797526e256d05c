/*
 * Handles the two ECG notification actions. Each closes the current ECG notification through
 * ECGNotificationManager. If a watch is connected, it then opens a screen through ARouter:
 * "/physical/ecg" for a new record, or "/physical/ecgdetail" with the broadcast's ecgId when the
 * reading is done. Otherwise it shows a device-disconnected toast that names the device. Any other
 * action is logged and ignored.
 */
package com.vivo.health.physical.business.healthecg.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.ResourcesUtils;
import com.vivo.framework.utils.ToastUtil;
import com.vivo.health.physical.R;
import com.vivo.health.physical.business.healthecg.ECGNotificationManager;

public class ECGReceiverTask extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            LogUtils.i("ECGTaskReceiver", "ECGTaskReceiver onReceive action = " + action);
            // Java's switch on a String calls hashCode on it, so an intent with a null action
            // throws NullPointerException here.
            switch (action) {
                case "com.vivo.health.physical.business.healthecg.task.new":
                    LogUtils.d("ECGTaskReceiver", "ECGTaskReceiver 通知栏 新ECG消息");
                    ECGNotificationManager.cancelAndCloseNotification();
                    //跳转消息
                    if (OnlineDeviceManager.isConnected()) {
                        ARouter.getInstance().build("/physical/ecg").navigation();
                    } else {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()),true);
                    }
                    break;
                case "com.vivo.health.physical.business.healthecg.task.done":
                    LogUtils.d("ECGTaskReceiver", "ECGTaskReceiver 通知栏 解读完成");
                    // A missing extra gives null, which is passed on to the detail route as the
                    // ecgId.
                    String ecgId = intent.getStringExtra("ecgId");
                    //关闭通知栏
                    ECGNotificationManager.cancelAndCloseNotification();
                    //跳转
                    if (OnlineDeviceManager.isConnected()) {
                        ARouter.getInstance().build("/physical/ecgdetail").withString("ecgId",ecgId).navigation();
                    } else {
                        ToastUtil.showToast(ResourcesUtils.getString(R.string.ota_device_disconnect, OnlineDeviceManager.getDeviceName()),true);
                    }
                    break;
            }
        }
    }
}
