package com.vivo.aiengine.find.device.sdk;

import android.content.Context;

import com.vivo.aiengine.find.device.sdk.config.BleConfig;
import com.vivo.aiengine.find.device.sdk.config.WifiConfig;
import com.vivo.aiengine.find.device.sdk.impl.TriggerImpl;

/**
 * 用于设置BLE、WIFI扫描触发条件
 */
public abstract class ScanTrigger {

    /**
     * 获取实例
     */
    public static ScanTrigger create(Context context) {
        // Each call builds a new TriggerImpl for the given context; nothing here caches or shares
        // an instance.
        return new TriggerImpl(context);
    }

    /**
     * 添加Ble扫描触发参数
     * @param config ble设备配置参数
     */
    public abstract boolean addBleScanConfig(BleConfig config);

    /**
     * 添加Ble扫描触发参数
     * @param config ble设备配置参数，字符串格式
     */
    public abstract boolean addBleScanConfig(String config);

    /**
     * 移除Ble扫描触发参数
     * @param config ble设备配置参数
     */
    public abstract boolean removeBleScanConfig(BleConfig config);

    /**
     * 移除Ble扫描触发参数
     * @param config ble设备配置参数，字符串格式
     */
    public abstract boolean removeBleScanConfig(String config);

    /**
     * 添加Wifi扫描触发参数
     * @param config wifi设备配置参数
     */
    public abstract boolean addWifiScanConfig(WifiConfig config);

    /**
     * 添加Wifi扫描触发参数
     * @param config wifi设备配置参数，字符串格式
     */
    public abstract boolean addWifiScanConfig(String config);

    /**
     * 移除Wifi扫描触发参数
     * @param config wifi设备配置参数
     */
    public abstract boolean removeWifiScanConfig(WifiConfig config);

    /**
     * 移除Wifi扫描触发参数
     * @param config wifi设备配置参数，字符串格式
     */
    public abstract boolean removeWifiScanConfig(String config);

    /**
     * 主动触发Ble、Wifi设备扫描
     * @param triggerKey 扫描触发key
     */
    public abstract void triggerBleAndWifiScan(long triggerKey);

    /**
     * 主动触发Ble设备扫描
     * @param triggerKey 扫描触发key
     */
    public abstract void triggerBleScan(long triggerKey);

    /**
     * 主动触发Wifi设备扫描
     * @param triggerKey 扫描触发key
     */
    public abstract void triggerWifiScan(long triggerKey);

    /**
     * 退出扫描
     */
    public abstract void quitScan();
}
