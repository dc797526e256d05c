package com.vivo.framework.devices.control;

import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.control.state.ConnState;

/**
 * Told each time the connection state of a device changes.
 */
public interface IDeviceConnectListener {
    void onConnectStateChange(IDevice device, ConnState state, ConnectInfo connectInfo);
}
