/*
 * Bundles one DeviceInfo with the heart-rate delegate and connect delegate built for it; the
 * package-private constructor is used by the manager's per-uid cache, so callers going through
 * that cache share one set of delegates per uid.
 */
package com.vivo.framework.sportdevice;

import android.support.annotation.NonNull;

import com.evlanex.sporthealth.bean.DeviceInfo;
import com.vivo.framework.utils.GsonTool;

public class SportDevice {

    private final DeviceInfo deviceInfo;
    private final SportDeviceHeartRateDelegate heartRateDelegate;
    private final SportDeviceConnectDelegate connectDelegate;

    SportDevice(@NonNull DeviceInfo info) {
        deviceInfo = info;
        heartRateDelegate = new SportDeviceHeartRateDelegate(info);
        connectDelegate = new SportDeviceConnectDelegate(this);
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /** 获取设备当前心率绑定实体 */
    @NonNull
    public SportDeviceHeartRateDelegate getHeartRateDelegate() {
        return heartRateDelegate;
    }

    public static void startDetailActivity(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        SportDeviceManager.startDeviceDetailActivity(deviceInfo);
    }

    @Override
    public String toString() {
        // The hash is the identity hash, which tells apart two wrappers of equal info in logs.
        return hashCode() + "#" + GsonTool.toJson(deviceInfo);
    }
}
