/*
 * Holds the SSID pattern and pass-through data that TriggerImpl turns into a WiFi scan JSON
 * config.
 */
package com.vivo.aiengine.find.device.sdk.config;

public class WifiConfig {
    /**
     * SSID 匹配正则
     */
    public  String ssidRegex;
    /**
     * 透传字段
     */
    public String customData;
}
