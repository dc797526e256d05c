/*
 * Receives log-ready notices from the watch under business 167, command 1, and acknowledges each
 * one with a CommonResponse of code 0. On a new thread it then pulls the named file over Bluetooth
 * into the folder IUploadLogTask uploads from, and asks UploadDataHelper to upload "DEVICE_LOG" at
 * once. pull is static and blocking, so other callers can fetch a file and follow its progress
 * through an ILogIWatchInterface listener. It moves the received file with renameTo and returns
 * it, or returns null.
 */
package com.vivo.health.devices.watch.logwatch.iwatch

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.upload.UploadDataHelper
import com.vivo.health.devices.watch.file.FileParam
import com.vivo.health.devices.watch.file.IFileTransfer
import com.vivo.health.devices.watch.file.param.ChannelType
import com.vivo.health.devices.watch.healthdata.HealthDataModule
import com.vivo.health.devices.watch.logwatch.IUploadLogTask
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.CommonResponse
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Request
import com.vivo.health.lib.router.devices.ILogIWatchInterface
import com.vivo.health.utils.log.LogUtils
import java.io.File

/**
 * Logs of the Apple Watch (business 167): when the watch reports a log file ready, the phone
 * fetches it into the folder of the device log upload and starts that upload.
 */
open class LogIWatchModule : BaseDeviceModule() {

    override fun onInit() {
        super.onInit()
        MessageRegister.register(BID, CMD_LOG_READY, LogReadyRequest::class.java)
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        super.onRcvdMessage(service, message)
        // Other message types reach this method as well; they are ignored after the base class has
        // seen them.
        if (message !is LogReadyRequest) {
            return
        }
        // The acknowledgement goes out before the pull, so the watch is answered even when the
        // file name is missing or the transfer fails.
        service?.sendMessage(CommonResponse.from(message, 0), null)
        val fileName = message.fileName ?: return
        // pull blocks until the transfer ends, so it runs on its own thread rather than on the one
        // delivering messages.
        Thread({
            if (pull(fileName, null) != null) {
                // The upload starts only when the file has landed in the upload folder; a failed
                // pull leaves nothing to send.
                UploadDataHelper.getInstance().uploadNow("DEVICE_LOG")
            }
        }, TAG).start()
    }

    /** The watch has a log file ready. Business 167, command 1. */
    @MsgPackData
    class LogReadyRequest : Request() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var fileName: String? = null

        override fun toPayload(): ByteArray = ByteArray(0)

        override fun getBusinessId(): Int = BID

        override fun getCommandId(): Int = CMD_LOG_READY
    }

    companion object {
        private const val TAG = "LogIWatchModule"
        const val BID = 167
        const val CMD_LOG_READY = 1

        /**
         * Fetches a log file of the watch into the device log folder, blocking; the local file, or
         * null when the transfer failed.
         */
        @JvmStatic
        fun pull(fileName: String, listener: ILogIWatchInterface?): File? {
            val param = FileParam()
            param.setChannel(ChannelType.BT)
            param.setName(fileName)
            param.setType(FileParam.TYPE_LOG)
            // Set only by onComplete after a successful move and read once sendRecvFileSync
            // returns; otherwise it stays null.
            var pulled: File? = null
            HealthDataModule.sendRecvFileSync(param, object : IFileTransfer.OnFileTransferListener {
                override fun onProgress(fileParam: FileParam?, code: Int) {
                    // onProgress is treated as a failure report carrying an error code, so every
                    // call here logs a failure and tells the listener.
                    LogUtils.w(TAG, "pull $fileName failed:$code")
                    listener?.onPullFail(fileParam, code)
                }

                override fun onComplete(fileParam: FileParam?) {
                    // A null path ends the callback with pulled still null.
                    val source = File(fileParam?.getPath() ?: return)
                    // A fresh IUploadLogTask with default arguments yields the "device_log"
                    // folder, which is null when external storage is unavailable.
                    val dir = IUploadLogTask().getDir() ?: return
                    val target = File(dir, source.name)
                    // If renameTo returns false, for example across file systems, pulled stays
                    // null and the listener is not told of success.
                    if (source.renameTo(target)) {
                        pulled = target
                        listener?.onPullSuccess(target.path)
                    }
                }

                override fun onProgressDetail(fileParam: FileParam?, progress: Int, total: Int) {
                    listener?.onPullProgress(progress, total)
                    listener?.onPullProgressWithFileParam(fileParam, progress, total)
                }
            })
            return pulled
        }
    }
}
