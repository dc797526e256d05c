/*
 * Wraps the framework's dynamic library loader for one library group and version. The check asks
 * whether the library is loaded and needs no update. downloadSo starts loading and maps the
 * loader's progress and errors onto the listener.
 */
package com.vivo.health.devices.watch.dial.nfc

import com.vivo.framework.CommonInit
import com.vivo.framework.dynamiclib.Error
import com.vivo.framework.dynamiclib.Factory
import com.vivo.framework.dynamiclib.ILoadProgressCallback
import com.vivo.health.utils.log.LogUtils
import java.io.Serializable

/**
 * The native library that crops pictures for the photo dial, fetched on demand through the
 * dynamic library loader.
 */
class PictureCropSoDownload : Serializable {

    interface ISoDownloadListener {
        fun onHasDownload()

        fun onNoDownload()

        fun onSoDownloading(progressSo: Int)

        fun onSoDownloadSuccess()

        fun onSoDownloadFail()

        fun onNetDisConnected()

        fun onCancel()
    }

    @Transient
    private var listener: ISoDownloadListener? = null

    fun getSoGroupId(): String = SO_GROUP_ID

    fun getSoVersion(): String = SO_VERSION

    fun regesterSoDownloadListener(listener: ISoDownloadListener) {
        this.listener = listener
    }

    /** Tells the listener whether the library is already there and current. */
    fun startPictureCropCheckSoDownload() {
        val loader = Factory.getLibLoader(CommonInit.application)
        // Present only when loaded and not due for an update; a library that needs an update
        // counts as missing.
        val present = loader.isLoaded(SO_GROUP_ID, SO_VERSION) && !loader.needsUpdate(SO_GROUP_ID, SO_VERSION)
        LogUtils.d(TAG, "startPictureCropCheckSoDownload: present=$present")
        if (present) listener?.onHasDownload() else listener?.onNoDownload()
    }

    fun downloadSo() {
        Factory.getLibLoader(CommonInit.application).load(SO_GROUP_ID, SO_VERSION, object : ILoadProgressCallback {
            override fun onProgress(progress: Int) {
                // Progress of 100 or more is taken as done and reported as success instead of as
                // progress.
                if (progress >= 100) listener?.onSoDownloadSuccess() else listener?.onSoDownloading(progress)
            }

            override fun onError(error: Error) {
                LogUtils.e(TAG, "downloadSo: $error")
                // A download error is reported as a network problem and a cancel as cancel; every
                // other error counts as failure.
                when (error) {
                    Error.DOWNLOAD_ERROR -> listener?.onNetDisConnected()
                    Error.CANCEL_ERROR -> listener?.onCancel()
                    else -> listener?.onSoDownloadFail()
                }
            }
        })
    }

    companion object {
        private const val TAG = "PictureCropSoDownload"
        /**
         * Group id and version go into every loader call in this class.
         */
        const val SO_GROUP_ID = "picture_crop"
        const val SO_VERSION = "1.0"
    }
}
