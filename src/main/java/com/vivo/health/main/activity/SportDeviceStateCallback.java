/*
 * Forwards sport-device state callbacks to MainActivity: when a non-null device connects, or an
 * error callback arrives with code -8, it sets the activity's deviceStatus to 2, posts a
 * SportDeviceConnectEvent carrying the device info, and stores a true badge flag.
 */
package com.vivo.health.main.activity;

import com.vivo.framework.sportdevice.SportDevice;
import com.vivo.framework.sportdevice.SportDeviceConnectDelegate;
import com.vivo.framework.utils.LogUtils;
import com.vivo.framework.utils.SPUtil;
import com.vivo.health.main.eventbus.SportDeviceConnectEvent;

import org.greenrobot.eventbus.EventBus;

class SportDeviceStateCallback implements SportDeviceConnectDelegate.IOnDeviceStateCallback {
    /**
     * Must point to the hosting MainActivity before any callback arrives, since both handlers
     * write into its deviceStatus.
     */
    MainActivity activity;
    @Override
    public void onConnected(SportDevice sportDevice) {
        if(sportDevice != null) {
            activity.deviceStatus = 2;
            EventBus.getDefault().post(new SportDeviceConnectEvent(sportDevice.getDeviceInfo()));
            //tab贴上badge，设置上已连接
            SPUtil.put("BADGE_DEVICE_TAPED_KEY",true);
        }
    }

    @Override
    public void onError(SportDevice sportDevice, int i, String s) {
        LogUtils.d("JoviDeviceStatus ","onError : state "+i+" msg "+s);
        // Only this error code is treated like a connection; for any other code the callback only
        // logs.
        if(i == -8) {
            if (sportDevice != null) {
                activity.deviceStatus = 2;
                EventBus.getDefault().post(new SportDeviceConnectEvent(sportDevice.getDeviceInfo()));
                //tab贴上badge，设置上已连接
                SPUtil.put("BADGE_DEVICE_TAPED_KEY", true);
            }
        }
    }

}
