/*
 * ARouter provider for a batch upload: callers start it, check whether it runs, and register
 * listeners for start, progress, completion, failure and cancel.
 */
package com.vivo.health.lib.router.upload

import com.alibaba.android.arouter.facade.template.IProvider

interface IBatchUploadDataTask : IProvider {
    interface BatchUploadListener {
        fun onStart()
        fun onProgress(progress: Float)
        fun onComplete()
        fun onFailure(reason: String)
        fun onCancel()
    }

    fun start()

    fun isRunning(): Boolean

    fun addListener(listener: BatchUploadListener)

    fun removeListener(listener: BatchUploadListener)
}
