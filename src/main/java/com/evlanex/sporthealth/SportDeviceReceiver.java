/*
 * Turns a device broadcast into a DeviceInfo: it reads the device_id extra, queries the database
 * through the helper's context, and hands the result to the helper's listener.
 */
package com.evlanex.sporthealth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlanex.sporthealth.bean.DeviceInfo;
import com.evlanex.sporthealth.utils.DbUtils;
import com.evlanex.sporthealth.utils.LogUtils;

class SportDeviceReceiver extends BroadcastReceiver {

    SportDeviceHelper helper;

    @Override
    public void onReceive(Context context, Intent intent) {
        String uid = intent.getStringExtra("device_id");
        DeviceInfo deviceInfo = DbUtils.queryDeviceWithDeviceUid(helper.context, uid);
        LogUtils.d("SportDeviceHelper", "onReceive, deviceInfo = "
                + deviceInfo + ", uid = " + uid);
        // The check is needed because release on the helper sets listener to null.
        if (helper.listener != null) {
            helper.listener.onDeviceInfo(deviceInfo);
        }
    }
}
