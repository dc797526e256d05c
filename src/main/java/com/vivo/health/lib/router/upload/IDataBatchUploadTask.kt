/*
 * Per-data upload task: init prepares it, getUploadedSize reports progress, and a nullable
 * listener receives errors, page progress and the final uploaded size.
 */
package com.vivo.health.lib.router.upload

interface IDataBatchUploadTask {

    /**
     * 获取已经上传的数量
     * */
    fun getUploadedSize() : Long

    /**
     * 设置进度监听
     * */
    fun setUploadProgressListener(progressListener: UploadProgress?)

    /**
     * 初始化
     * */
    fun init()

    interface UploadProgress {
        fun onError(task: String, reason: String)

        fun onComplete(uploadedSize: Long)

        fun onPageProgress(allSize: Long, pageSize: Int)
    }
}
