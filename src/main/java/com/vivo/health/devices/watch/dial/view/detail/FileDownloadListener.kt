package com.vivo.health.devices.watch.dial.view.detail

/** Progress and outcome of downloading a dial package. */
interface FileDownloadListener {
    fun onProgress(percentNumber: Int)

    fun onSuccess()

    fun onFail()
}
