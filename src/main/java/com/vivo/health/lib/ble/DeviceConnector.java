/*
 * Connects a BLE device, given either an address string or a BluetoothDevice, and reports the
 * code, detail and resulting BleDevice through ConnectCallback.
 */
package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothDevice;

public interface DeviceConnector {

    void connectAddress(String address, ConnectCallback callback);

    void connectDevice(BluetoothDevice device, ConnectCallback callback);


    interface ConnectCallback {
        void onResult(int code, int detail, BleDevice device);
    }
}
