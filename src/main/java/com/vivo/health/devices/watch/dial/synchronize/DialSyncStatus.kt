/*
 * Has no members besides an empty companion object.
 */
package com.vivo.health.devices.watch.dial.synchronize

/**
 * 表盘同步状态
 */
class DialSyncStatus {
    companion object
}
