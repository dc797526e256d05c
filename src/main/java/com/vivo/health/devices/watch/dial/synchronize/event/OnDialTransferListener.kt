/*
 * Callback contract for a dial transfer: a start event, progress from 0 to 100, then a finish
 * carrying success and an optional error message.
 */
package com.vivo.health.devices.watch.dial.synchronize.event

import androidx.annotation.IntRange

/**
 *
 * @Description 表盘同步监听
 */
interface OnDialTransferListener<T> {

    fun onTransferStart(transferable: T)

    fun onTransferProgress(@IntRange(from = 0, to = 100) progress: Int, transferable: T)

    fun onTransferFinished(transferable: T, successful: Boolean, errorMessage: String?)
}
