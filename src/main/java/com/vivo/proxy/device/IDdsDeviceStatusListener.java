/*
 * Implemented by callers and invoked by DdsDeviceManager's status wrapper, which converts each
 * backend device into a DdsDeviceInfo that may be null, and catches any exception an
 * implementation throws.
 */
package com.vivo.proxy.device;

import android.os.Bundle;

import com.vivo.proxy.bean.DdsDeviceInfo;

/**
 * Connection, discovery and switch events of the devices a business follows.
 */
public interface IDdsDeviceStatusListener {
    void onConnectStatusChange(DdsDeviceInfo deviceInfo, int connectChangeType, int connectStatus, Bundle extraInfo);

    void onConnectFailure(DdsDeviceInfo deviceInfo, int errorCode);

    void onDiscoveryChange(DdsDeviceInfo deviceInfo, int discoveryType, int discoveryStatus);

    void onSwitchChange(DdsDeviceInfo deviceInfo, int switchType, int switchStatus);

    void onLocalSwitchChange(int switchType, int switchStatus);

    void onConnbaseConnectChanged(DdsDeviceInfo deviceInfo, int type, String message);
}
