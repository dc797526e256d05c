/*
 * Gives empty bodies for five IDdsDeviceStatusListener callbacks, so subclasses such as
 * DdsHelper's deviceStatusListener write only the events they care about; that subclass calls
 * super.onConnectFailure, which does nothing here.
 */
package com.vivo.health.lib.ble.impl;

import com.vivo.proxy.bean.DdsDeviceInfo;
import com.vivo.proxy.device.IDdsDeviceStatusListener;

public abstract class SimpleDeviceStatusListener implements IDdsDeviceStatusListener {
    @Override
    public void onSwitchChange(DdsDeviceInfo deviceInfo, int switchType, int switchStatus) {

    }


    @Override
    public void onConnbaseConnectChanged(DdsDeviceInfo deviceInfo, int type, String message) {

    }


    @Override
    public void onDiscoveryChange(DdsDeviceInfo deviceInfo, int discoveryType, int discoveryStatus) {

    }

    @Override
    public void onLocalSwitchChange(int switchType, int switchStatus) {

    }

    @Override
    public void onConnectFailure(DdsDeviceInfo deviceInfo, int errorCode) {

    }
}
