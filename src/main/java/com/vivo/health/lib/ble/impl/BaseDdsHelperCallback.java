/*
 * Gives an empty body for each DdsHelperCallback method, so a subclass overrides only the events
 * it handles before being passed to DdsHelper.registerCallback; events it does not override are
 * ignored.
 */
package com.vivo.health.lib.ble.impl;

import android.os.Bundle;

import com.vivo.proxy.bean.DdsDeviceInfo;

public class BaseDdsHelperCallback implements DdsHelperCallback {
    @Override
    public void onConnectStatusChange(DdsDeviceInfo connectedDeviceInfo, int connectType, int connectStatus, Bundle extraInfo) {

    }

    @Override
    public void onConnectFailure(DdsDeviceInfo deviceInfo, int errorCode) {

    }

    @Override
    public void onReceive(String deviceId, Bundle data) {

    }

    @Override
    public void onServiceConnected() {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onVdfsRestart() {

    }

    @Override
    public void onAppAuthorStatus(int status) {

    }
}
