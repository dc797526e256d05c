/*
 * All three callback methods are marked @WorkerThread, so handlers must switch to the main thread
 * before touching views.
 */
package com.vivo.health.lib.router.devices

import androidx.annotation.WorkerThread

interface ISettingPhotoDialCallback {
    @WorkerThread
    fun onSuccess()

    @WorkerThread
    fun onProgress(progress: Int)

    @WorkerThread
    fun onError(
        errCode: Int,
        errMsg: String
    )

    companion object
}
