package com.vivo.health.lib.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Gatt 回调通知
 */
public interface GattEventListener {

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onConnectionStateChange(BluetoothGatt, int, int)}
     * 含义: 连接/断开一个BLE远端设备(GATT server)
     */
    void onConnectionStateChange2(BluetoothGatt gatt, int status, int newState);

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onCharacteristicChanged(BluetoothGatt, BluetoothGattCharacteristic)}
     * 含义: 远端设备(GATT server)特征值主动发送通知或者指示给手机(GATT client)时会触发此回调
     */
    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c);

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onCharacteristicWrite(BluetoothGatt, BluetoothGattCharacteristic, int)}
     * 含义: 手机(GATT client)特征值写入远端设备(GATT server)后，远端设备会通过此回调告知写入结果
     */
    void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status);

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onDescriptorWrite(BluetoothGatt, BluetoothGattDescriptor, int)}
     * 含义: 手机(GATT client)将通知/指示/广播写入到远端设备(GATT server)  会触发此回调
     */
    void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status);

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onMtuChanged(BluetoothGatt, int, int)}
     * 含义: 手机(GATT client)请求改变最大传输单元  会触发此回调
     */
    void onMtuChanged(BluetoothGatt gatt, int mtu, int status);

    /**
     * 协议: {@link android.bluetooth.BluetoothGattCallback#onServicesDiscovered(BluetoothGatt, int)}
     * 含义: 手机(GATT Client)调用了{@link BluetoothGatt#discoverServices()}  方法
     */
    void onServicesDiscovered2(BluetoothGatt gatt, int status);

}
