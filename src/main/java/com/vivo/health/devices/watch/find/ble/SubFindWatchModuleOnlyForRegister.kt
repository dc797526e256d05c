package com.vivo.health.devices.watch.find.ble

/**
 * 仅用于注册时寻找设备的蓝牙模块
 */
object SubFindWatchModuleOnlyForRegister : FindBleHelper()
