package com.vivo.health.devices.watch.dial.photodial.manager

import com.vivo.health.devices.watch.file.FileParam
import com.vivo.health.devices.watch.file.FileTransferClientManager
import com.vivo.health.devices.watch.file.IFileTransfer
import com.vivo.health.devices.watch.file.param.ChannelType
import com.vivo.health.utils.log.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Sends photo files to the watch one transfer at a time per file name and reports the outcome.
 * Results of transfers that were cleared in the meantime are dropped.
 */
object PhotoDialTransferController {

    private const val TAG = "PhotoDialTransferController"

    interface TransferListener {
        fun onProgress(progress: Int)

        fun onComplete()

        fun onFailure(errorCode: Int)
    }

    private val running = ConcurrentHashMap<String, TransferListener>()

    /** Starts sending the file under that name; false when one with the name is already running. */
    fun transfer(path: String, name: String, listener: TransferListener): Boolean {
        if (running.putIfAbsent(name, listener) != null) {
            LogUtils.w(TAG, "transfer: $name already running")
            return false
        }
        val param = FileParam()
        param.isEnabled = true
        param.name = name
        param.path = path
        param.channel = ChannelType.BT
        param.priority = 20
        param.type = FileParam.TYPE_PHOTO
        FileTransferClientManager.getInstance().startTransfer(param, object : IFileTransfer.OnFileTransferListener {
            override fun onProgressDetail(param: FileParam?, state: Int, p: Int) {
                running[name]?.onProgress(p)
            }

            override fun onComplete(param: FileParam?) {
                running.remove(name)?.onComplete()
            }

            override fun onProgress(param: FileParam?, p: Int) {
                LogUtils.e(TAG, "transfer $name failed: $p")
                running.remove(name)?.onFailure(p)
            }
        })
        return true
    }

    fun isTransferring(): Boolean = running.isNotEmpty()

    /** Forgets the running transfers; their results are no longer reported. */
    fun clear() {
        running.clear()
    }
}
