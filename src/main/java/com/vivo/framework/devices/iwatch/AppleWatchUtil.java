package com.vivo.framework.devices.iwatch;

import com.vivo.framework.devices.iwatch.data.AppleWatchDynamicInfo;
import com.vivo.framework.devices.iwatch.message.ApplePhoneSyncStatusResp;

/**
 * Conversions between the state messages of a watch of the other platform and the state kept by
 * the app.
 */
public class AppleWatchUtil {

    private AppleWatchUtil() {
    }

    public static AppleWatchDynamicInfo transferToAppleWatchDynamicInfo(ApplePhoneSyncStatusResp resp) {
        AppleWatchDynamicInfo info = new AppleWatchDynamicInfo();
        if (resp == null) {
            return info;
        }
        info.appFrontStatus = resp.appFrontStatus;
        info.watchNotifyPermissionStatus = resp.watchNotifyPermissionStatus;
        info.batteryStatus = resp.batteryStatus;
        info.healthPermission = resp.healthPermission;
        info.microphonePermission = resp.microphonePermission;
        info.batteryValue = resp.batteryValue;
        info.widgetStatus = resp.widgetStatus;
        return info;
    }
}
