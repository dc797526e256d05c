package com.vivo.aiengine.find.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.vivo.aiengine.find.device.sdk.impl.FoundDeviceImpl;

/**
 * 用于wifi、ble扫描结果回调
 */
public abstract class FoundDeviceApi {
    /**
     * 获取实例
     */
    public static FoundDeviceApi create(Context context) {
        // Each call builds a new FoundDeviceImpl; nothing here caches or shares an instance.
        return new FoundDeviceImpl(context);
    }

    /**
     * 设置扫描结果回调
     * @param listener 接口实现
     */
    public abstract void setResultListener(ScanResultListener listener);

    /**
     * Every callback has an empty body, so a subclass overrides only the events it needs. BLE
     * results use android.bluetooth.le.ScanResult, Wi-Fi results android.net.wifi.ScanResult.
     */
    public static abstract class ScanResultListener{

        /**
         * 扫描到Ble设备
         * @param result 扫描结果
         * @param config 设备配置信息
         */
        public void onFoundBleDevice(BluetoothDevice bluetoothDevice, ScanResult result, String config){};

        /**
         * 扫描到Wifi设备
         * @param result 扫描结果
         * @param config 设备配置信息
         */
        public void onFoundWifiDevice(android.net.wifi.ScanResult result, String config){};

        /**
         * 更新Ble设备
         * @param result 扫描结果
         * @param config 设备配置信息
         */
        public void onBleDeviceUpdate(BluetoothDevice bluetoothDevice, ScanResult result, String config){};
    }
}
