/*
 * Listens for three broadcast actions reporting that a device was added, removed or updated, and
 * acts only when the intent's "code" extra is 200. For each success it may update per-account
 * preferences and then reposts the result on the default EventBus as a CommonEvent. An add result
 * is first resolved to a stored DeviceInfo through the local database. Remove and update results
 * carry the cp device id directly.
 */
package com.vivo.health.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evlanex.sporthealth.bean.DeviceInfo;
import com.evlanex.sporthealth.utils.DbUtils;
import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.eventbus.CommonEvent;
import com.vivo.framework.utils.SPUtil;
import com.vivo.framework.utils.SecureUtils;
import com.vivo.health.utils.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class VhomeAddDeviceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null or empty action returns here before the switch, because switching on a null
            // String would throw a NullPointerException.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            LogUtils.d("VhomeAddDeviceReceiver", "onReceive=" + intent.getAction());
            switch (intent.getAction()) {
                case "com.vivo.vhome.SPORT_ADD_FINISH":
                    LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联添加设备广播");
                    // getIntExtra falls back to 0, so a missing "code" extra is treated the same
                    // as any code other than 200 and only logged as a failure.
                    if (200 == intent.getIntExtra("code", 0)) {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联添加设备成功");
                        // The uid from the "device_id" extra is looked up in the local device
                        // table; if no row matches, nothing is stored or posted.
                        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(context, intent.getStringExtra("device_id"));
                        if (deviceInfo != null) {
                            // A per-account flag keyed by open id and cp device id is set false
                            // after an add; the remove branch sets the same key to true.
                            SPUtil.put("wristband_" + OnlineDeviceManager.getOpenId() + "_" + deviceInfo.getCpDeviceId(), false);
                            // Add subscribers receive the whole DeviceInfo, while the remove and
                            // update events carry only the cp device id string.
                            EventBus.getDefault().post(new CommonEvent("com.vivo.health.vhome.add_success", deviceInfo));
                        } else {
                            LogUtils.e("VhomeAddDeviceReceiver", "onReceive: deviceInfo is null");
                        }
                    } else {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联添加设备失败");
                    }
                    break;
                case "com.vivo.vhome.SPORT_REMOVE_FINISH":
                    LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联删除设备广播");
                    if (200 == intent.getIntExtra("code", 0)) {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联删除设备成功");
                        String cpDeviceId = intent.getStringExtra("cp_device_id");
                        if (!TextUtils.isEmpty(cpDeviceId)) {
                            LogUtils.e("VhomeAddDeviceReceiver", "onReceive: cpDeviceId = " + SecureUtils.desensitization(cpDeviceId));
                            // Removal flips the same wristband key to true and clears this
                            // account's last-wristband entry to an empty string.
                            SPUtil.put("wristband_" + OnlineDeviceManager.getOpenId() + "_" + cpDeviceId, true);
                            SPUtil.put(OnlineDeviceManager.getOpenId() + "_LAST_WRISTBAND_", "");
                            EventBus.getDefault().post(new CommonEvent("com.vivo.health.vhome.remove_success", cpDeviceId));
                        } else {
                            LogUtils.e("VhomeAddDeviceReceiver", "onReceive: cpDeviceId is null");
                        }
                    } else {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联删除设备失败");
                    }
                    break;
                case "com.vivo.vhome.SPORT_UPDATE_FINISH":
                    LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联更新设备广播");
                    // An update changes no preferences; it only forwards the cp device id to
                    // subscribers.
                    if (200 == intent.getIntExtra("code", 0)) {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联更新设备成功");
                        String cpDeviceId = intent.getStringExtra("cp_device_id");
                        if (!TextUtils.isEmpty(cpDeviceId)) {
                            LogUtils.e("VhomeAddDeviceReceiver", "onReceive: cpDeviceId = " + SecureUtils.desensitization(cpDeviceId));
                            EventBus.getDefault().post(new CommonEvent("com.vivo.health.vhome.update_success", cpDeviceId));
                        } else {
                            LogUtils.e("VhomeAddDeviceReceiver", "onReceive: cpDeviceId is null");
                        }
                    } else {
                        LogUtils.d("VhomeAddDeviceReceiver", "onReceive: 物联更新设备失败");
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e("VhomeAddDeviceReceiver", "onReceive error:" + e.getMessage());
        }

    }
}
