/*
 * Empty implementation of every GattEventListener method, so a listener can extend it and override
 * only the GATT events it cares about.
 */
package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Gatt 回调适配器
 */
public class GattEventAdapter implements GattEventListener {

    /**
     * Does nothing by default; subclasses that override it receive connection changes from
     * GattCallbackDispatcher after duplicate states are filtered out.
     */
    @Override
    public void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic c) {
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, final BluetoothGattCharacteristic c, int status) {
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, final BluetoothGattDescriptor d, int status) {
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, final int mtu, int status) {
    }

    /**
     * The default ignores discovery results, including failures.
     */
    @Override
    public void onServicesDiscovered2(BluetoothGatt gatt, int status) {
    }
}
