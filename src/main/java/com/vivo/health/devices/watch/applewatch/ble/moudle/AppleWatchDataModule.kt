package com.vivo.health.devices.watch.applewatch.ble.moudle

import com.vivo.framework.devices.BaseDeviceModule
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.applewatch.ble.response.BleAppleWatchDataResp
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.utils.log.LogUtils

/**
 * Health data of the Apple Watch (business 162): registers the data answers so they decode, and
 * remembers per kind of data when it was last received, which is where the next request starts.
 */
class AppleWatchDataModule private constructor() : BaseDeviceModule() {

    override fun onInit() {
        super.onInit()
        MessageRegister.register(BID, Message.resCmdId(1), BleAppleWatchDataResp::class.java)
    }

    override fun onRcvdMessage(service: IDeviceModuleService?, message: Message?) {
        super.onRcvdMessage(service, message)
        if (message is BleAppleWatchDataResp && message.isSuccess) {
            SPUtil.put(syncTimeKey(message.id), System.currentTimeMillis() / 1000)
            LogUtils.d(TAG, "data received: $message")
        }
    }

    /**
     * Seconds; 0 before the first data of this kind.
     */
    fun getLastSyncTime(id: Long): Long = SPUtil.get(syncTimeKey(id), 0L)

    private fun syncTimeKey(id: Long) = "apple_watch_data_sync_$id"

    companion object {
        private const val TAG = "AppleWatchDataModule"
        const val BID = 162
        private val instance = AppleWatchDataModule()

        @JvmStatic
        fun getInstance(): AppleWatchDataModule = instance
    }
}
