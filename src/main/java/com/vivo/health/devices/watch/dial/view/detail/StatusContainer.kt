package com.vivo.health.devices.watch.dial.view.detail

/**
 * A dial's state as the detail page shows it, with the progress of the step under way (0..100).
 * Codes: 1 installed, 2 not installed, 10 updated, 11 update failed, 13 failed, 20 installed
 * successfully, 21 install failed, 22 download failed, 30 installing, 60 in the queue.
 */
class StatusContainer(val status: Int) {

    var progress: Int = 0
        @JvmName("assignProgress")
        private set

    fun setProgress(progress: Int) {
        this.progress = progress.coerceIn(0, 100)
    }

    override fun toString(): String = "StatusContainer(status=$status, progress=$progress)"
}
