package com.vivo.health.devices.watch.dial.view.detail

/**
 * Progress of a photo transfer to the watch: state 0 running, 1 failed, 2 done; progress in
 * percent.
 */
data class TransferProgressInfo(
    val taskId: String?,
    val state: Int,
    val progress: Int
) {
    companion object {
        const val STATE_RUNNING = 0
        const val STATE_FAILED = 1
        const val STATE_SUCCESS = 2
    }
}
