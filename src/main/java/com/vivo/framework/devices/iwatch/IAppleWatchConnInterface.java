/*
 * Contract between the watch connection client and its transport helper. The client sends raw
 * bytes and controls advertising, connecting and unbinding, with most calls keyed by a device id.
 * It also registers per-device callbacks for connection state, received data and DDS connect
 * failures.
 */
package com.vivo.framework.devices.iwatch;

import com.vivo.framework.devices.control.ConnDevice;
import com.vivo.framework.devices.control.bind.ConnectMode;
import com.vivo.framework.devices.control.state.ConnState;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.impl.DdsHelperCallback;

public interface IAppleWatchConnInterface {

    int getMtu();

    int sendData(String deviceId, byte[] data);

    void stopAdvertice(String deviceId);

    void setCallback(String deviceId, IConnectionStateChangeCallback callback);

    void setDataCallback(String deviceId, IDataCallback dataCallback);

    void setDdsCallback(String deviceId, DdsHelperCallback callback);

    void connect(ConnDevice connDevice, ConnectMode connectMode);

    String getBtMac();

    void setBusinessConnState(ConnState connState);

    void unbindChannel(String deviceId);

    void startDefaultAdvertise(String deviceId);

    void updateWatchDd(String deviceId, String accessToken);
}
