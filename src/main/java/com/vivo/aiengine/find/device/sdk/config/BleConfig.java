/*
 * Holds the fields for a BLE scan trigger; TriggerImpl writes each non-empty string into a JSON
 * config, and also the three flags when adding.
 */
package com.vivo.aiengine.find.device.sdk.config;

/**
 * ble config
 * 蓝牙扫描的配置，字符串字段为空时不会加入配置
 *
 */
public class BleConfig {
    public String uuid;
    public String nameRegex;
    public String customData;
    /**
     * 灭屏时是否允许触发
     */
    public boolean screenOffEnable;

    /**
     * 是否忽略扫描时间
     */
    public boolean ignoreTime;

    /**
     * 当前是否是游戏模式
     */
    public boolean gameMode;
}
