package com.vivo.health.devices.watch.ota;

/**
 * 手表OTA常量
 */
public class DeviceOTASPConstants {

}
