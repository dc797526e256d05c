package com.vivo.health.devices.watch.logwatch.iwatch

import com.vivo.framework.devices.DeviceModuleService
import com.vivo.health.devices.watch.logwatch.AttachmentUploadUtil
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Request
import com.vivo.health.lib.ble.api.message.Response
import com.vivo.health.lib.router.devices.ILogIWatchInterface
import com.vivo.health.utils.log.LogUtils

/**
 * Logs the phone asks the Apple Watch for (business 167, command 2), for the log screen: the
 * watch names the file, the phone fetches and uploads it and shows the attachment code.
 */
class LogIWatchModulePrivate : LogIWatchModule() {

    override fun onInit() {
        super.onInit()
        MessageRegister.register(LogIWatchModule.BID, Message.resCmdId(CMD_PULL_LOG), PullLogResponse::class.java)
    }

    /** Asks the watch to pack its log. Business 167, command 2. */
    @MsgPackData
    class PullLogRequest : Request() {
        override fun toPayload(): ByteArray = ByteArray(0)

        override fun getBusinessId(): Int = LogIWatchModule.BID

        override fun getCommandId(): Int = CMD_PULL_LOG
    }

    /** The packed log file of the watch. */
    @MsgPackData
    class PullLogResponse : Response() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var fileName: String? = null

        override fun parsePayload(payload: ByteArray?) {}

        override fun getBusinessId(): Int = LogIWatchModule.BID

        override fun getCommandId(): Int = Message.resCmdId(CMD_PULL_LOG)
    }

    companion object {
        private const val TAG = "LogIWatchModulePrivate"
        const val CMD_PULL_LOG = 2
        const val UPLOAD_MODULE = "MOBILE_SDK_BUG_LOG"

        /**
         * Blocking, off the main thread: asks, fetches and uploads the watch log. True when the log
         * was fetched; the upload result reaches the listener with the attachment code.
         */
        @JvmStatic
        fun testForSync(listener: ILogIWatchInterface): Boolean {
            val result = DeviceModuleService.getInstance().sendSync(PullLogRequest(), 30_000L)
            val fileName = (result.response as? PullLogResponse)?.fileName
            if (!result.isSuccess || fileName.isNullOrEmpty()) {
                LogUtils.w(TAG, "pull request failed:${result.code}")
                return false
            }
            val file = LogIWatchModule.pull(fileName, listener) ?: return false
            try {
                val response = AttachmentUploadUtil.uploadFile(file.path, UPLOAD_MODULE).blockingGet()
                val code = response.data?.firstOrNull()?.code
                val uploaded = response.isSuccess && !code.isNullOrEmpty()
                if (uploaded) {
                    file.delete()
                }
                listener.onUploadResult(uploaded, code)
            } catch (e: Exception) {
                LogUtils.e(TAG, "upload failed", e)
                listener.onUploadResult(false, e.message)
            }
            return true
        }
    }
}
