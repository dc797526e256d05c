/*
 * Callback reporting a cloud-side enable flag together with a separate switch state.
 */
package com.vivo.health.lib.ble.impl

/**
 * 云侧配置回调
 */
interface CloudEnableCallback {
    fun onCloudEnableChanged(enable: Boolean, switchOn: Boolean)
}
