/*
 * Dispatches account and device-info sync events to a per-device module based on the currently
 * online device type. For an Apple Watch, account changes and user-info syncs are dropped and only
 * syncDeviceInfo is forwarded, to AppleWatchDeviceInfoModule. For any other type every call goes
 * to DeviceInfoModule.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.framework.CenterManager.OnlineDeviceManager;
import com.vivo.framework.devices.DeviceType;
import com.vivo.health.devices.watch.deviceinfo.applewatch.AppleWatchDeviceInfoModule;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IUserInfoChange4Device;
import com.vivo.health.utils.log.LogUtils;

public class DeviceInfoWrapper implements IUserInfoChange4Device {
    public static DeviceInfoWrapper getInstance() {
        return Holder.instance;
    }

    @Override
    public void onAccountInfoChange(AccountInfo accountInfo, int changeType) {
        LogUtils.d("DeviceInfoWrapper", "onAccountInfoChange");
        // The device type is read again on each call, so a change of online watch takes effect on
        // the next event.
        if (OnlineDeviceManager.getNowDeviceType() == DeviceType.APPLE_WATCH.getCode()) {
            LogUtils.w("DeviceInfoWrapper", "onAccountInfoChange APPLE_WATCH return");
        } else {
            DeviceInfoModule.getInstance().onAccountInfoChange(accountInfo, changeType);
        }
    }

    @Override
    public void syncDeviceInfo() {
        LogUtils.d("DeviceInfoWrapper", "syncDeviceInfo");
        if (OnlineDeviceManager.getNowDeviceType() == DeviceType.APPLE_WATCH.getCode()) {
            LogUtils.w("DeviceInfoWrapper", "onAccountInfoChange userInfoChangeSync return");
            // Despite the log text, this branch does not return early: it asks the Apple Watch for
            // its current status.
            AppleWatchDeviceInfoModule.getInstance().syncDeviceInfo();
        } else {
            DeviceInfoModule.getInstance().syncDeviceInfo();
        }
    }

    @Override
    public void userInfoChangeSync(AccountInfo accountInfo) {
        LogUtils.d("DeviceInfoWrapper", "userInfoChangeSync");
        if (OnlineDeviceManager.getNowDeviceType() == DeviceType.APPLE_WATCH.getCode()) {
            LogUtils.w("DeviceInfoWrapper", "onAccountInfoChange userInfoChangeSync return");
        } else {
            DeviceInfoModule.getInstance().userInfoChangeSync(accountInfo);
        }
    }

    /**
     * Holds the shared instance, created when getInstance first reaches this class; the public
     * constructor still permits other instances.
     */
    public static class Holder {
        public static final DeviceInfoWrapper instance = new DeviceInfoWrapper();
    }

    public DeviceInfoWrapper() {
    }
}
