/*
 * Each syncPhoto call runs as its own coroutine on one shared IO scope. It sends a pull request
 * for the watch path and writes the reply's bytes to a file in the app cache. The listener then
 * gets the filled FileParam, or an error code: the watch's code or ERROR_NO_REPLY when the reply
 * fails, and ERROR_STORE when the write fails. The instance is a process-wide singleton, so all
 * calls share the scope.
 */
package com.vivo.health.devices.watch.dial.business

import com.vivo.framework.CommonInit
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialPullRequest
import com.vivo.health.devices.watch.dial.photodial.module.PhotoDialPullResponse
import com.vivo.health.devices.watch.dial.photodial.module.sendPhotoDialRequest
import com.vivo.health.devices.watch.file.FileParam
import com.vivo.health.utils.log.LogUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Fetches photos of a photo dial from the watch. A received photo is stored in the cache folder
 * "dial_photo_pull" under its file name and handed over as a FileParam.
 */
class DialPhotoBusiness private constructor() {

    interface ISyncPhotoListener {
        fun onError(fileParam: FileParam?, errorCode: Int)

        fun onSuccess(fileParam: FileParam?)
    }

    /**
     * SupervisorJob keeps one failed pull from cancelling the scope, so later syncPhoto calls can
     * still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Asks the watch for the photo at that path; the listener is called on a background thread. */
    fun syncPhoto(watchFilePath: String, listener: ISyncPhotoListener) {
        scope.launch {
            // Only the last segment of the watch path names the local file; for example,
            // "/photo/a.jpg" becomes "a.jpg", and a later pull of the same name replaces it.
            val name = File(watchFilePath).name
            val param = FileParam()
            param.name = name
            param.type = FileParam.TYPE_PHOTO
            val response = sendPhotoDialRequest(PhotoDialPullRequest(watchFilePath)) as? PhotoDialPullResponse
            val data = response?.data
            // A reply of another type also counts as missing: the safe cast gives null and the
            // listener gets ERROR_NO_REPLY.
            if (response == null || !response.isSuccess || data == null) {
                LogUtils.e(TAG, "syncPhoto: $name failed, code=${response?.code}")
                listener.onError(param, response?.code ?: ERROR_NO_REPLY)
                return@launch
            }
            try {
                val dir = File(CommonInit.application.cacheDir, "dial_photo_pull")
                dir.mkdirs()
                val file = File(dir, name)
                file.writeBytes(data)
                param.path = file.absolutePath
                param.fileSize = data.size
                // onSuccess runs inside the try, so an exception thrown by the listener is also
                // reported as ERROR_STORE.
                listener.onSuccess(param)
            } catch (e: Exception) {
                LogUtils.e(TAG, "syncPhoto: cannot store $name, ${e.message}")
                listener.onError(param, ERROR_STORE)
            }
        }
    }

    companion object {
        private const val TAG = "DialPhotoBusiness"
        const val ERROR_NO_REPLY = -1
        const val ERROR_STORE = -2
        private val lazyInstance by lazy { DialPhotoBusiness() }

        @JvmStatic
        fun getInstance(): DialPhotoBusiness = lazyInstance
    }
}
