package com.vivo.health.devices.watch.dial.photodial.bean

import androidx.annotation.Keep

/**
 * A pending photo transfer, kept so it can be resumed: its id, the file and its name on the watch,
 * the transfer type and the dial config to apply once the file has arrived.
 */
@Keep
data class PhotoDialTransferTask(
    val taskId: String,
    val transferPath: String,
    val transferFileName: String,
    val transferType: Int,
    val config: String,
    var transferComplete: Boolean = false,
    var syncCmdSuccess: Boolean = false
)
