package com.vivo.health.devices.watch.find.ble

/**
 * 寻找设备的蓝牙模块
 */
object SubFindBleModule : FindBleHelper()
