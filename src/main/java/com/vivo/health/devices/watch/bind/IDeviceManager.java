/*
 * Contract for connecting to a device by MAC, disconnecting with a state callback, and requesting
 * device info.
 */
package com.vivo.health.devices.watch.bind;

import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;

public interface IDeviceManager {
    void connect(String mac);
    void disconnect(IConnectionStateChangeCallback connectionCallback);
    void getDeviceInfo();
}
