package com.vivo.health.devices.watch.dial.bean.appRes

/**
 * Progress of a resource update. onError reports a failure during the download, onFailure a
 * failure when the update could not start or its result was unusable.
 */
interface DialCustomResUpdateListener {
    fun onStart()

    fun onProgress(progress: Int)

    fun onError(errorCode: DialCustomResUpdateError)

    fun onSuccess()

    fun onFailure(errorCode: DialCustomResUpdateError)
}
