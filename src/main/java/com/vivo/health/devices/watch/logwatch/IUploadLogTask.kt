package com.vivo.health.devices.watch.logwatch

import com.vivo.framework.CommonInit
import com.vivo.framework.upload.IUploadTask
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.utils.log.LogUtils
import io.reactivex.Observable
import java.io.File

/**
 * Uploads the watch logs waiting in the app's external files folder [dirName] as attachments of
 * [module], one after the other; each file is deleted once the server has taken it.
 */
open class IUploadLogTask(
    private val dirName: String = "device_log",
    private val module: String = "DEVICE_LOG"
) : IUploadTask {

    override fun upload(state: UploadDataHelper.UploadTaskState) {
        val dir = CommonInit.application.getExternalFilesDir(dirName)
        val files = dir?.listFiles()?.filter { it.isFile }.orEmpty()
        if (files.isEmpty()) {
            state.finish()
            return
        }
        Observable.fromIterable(files)
            .concatMapSingle { file ->
                AttachmentUploadUtil.uploadFile(file.path, module).map { response ->
                    val uploaded = response.isSuccess && !response.data.isNullOrEmpty()
                    if (uploaded) {
                        file.delete()
                    }
                    LogUtils.d(TAG, "upload ${file.name} uploaded:$uploaded")
                    uploaded
                }.onErrorReturnItem(false)
            }
            .toList()
            .subscribe({ results ->
                LogUtils.d(TAG, "$module uploaded ${results.count { it }} of ${results.size}")
                state.finish()
            }, { error ->
                LogUtils.e(TAG, "$module upload failed", error)
                state.finish()
            })
    }

    /**
     * Where logs wait for this upload.
     */
    fun getDir(): File? = CommonInit.application.getExternalFilesDir(dirName)

    companion object {
        private const val TAG = "IUploadLogTask"
    }
}
