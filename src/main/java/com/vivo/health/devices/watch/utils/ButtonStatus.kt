package com.vivo.health.devices.watch.utils

/**
 * States of the install button; the trailing comments give each state's label.
 */
enum class ButtonStatus {
    None,           // 空
    UnInstall,      // 获取
    Progress,       // 安装中
    Pause,          // 暂停
    Installing,     // 正在安装
    Finish          // 已安装
}
