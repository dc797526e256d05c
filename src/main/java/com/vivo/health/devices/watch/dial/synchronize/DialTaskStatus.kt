/*
 * Has no members besides an empty companion object.
 */
package com.vivo.health.devices.watch.dial.synchronize

/**
 * 表盘任务状态
 */
class DialTaskStatus {
    companion object
}
