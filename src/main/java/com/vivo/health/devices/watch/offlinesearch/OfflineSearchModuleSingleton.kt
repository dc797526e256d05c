package com.vivo.health.devices.watch.offlinesearch

import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.basic.AnswerDeviceModule
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Request

/**
 * Offline finding of the watch (business 102): the watch reports where it was last with the
 * phone, so a lost watch can be searched for from there. Kept as "latitude,longitude,seconds"
 * under [KEY_LAST_LOCATION].
 */
object OfflineSearchModuleSingleton : AnswerDeviceModule() {

    const val KEY_LAST_LOCATION = "offline_search_last_location"

    override fun onInit() {
        super.onInit()
        MessageRegister.register(102, 1, LocationReportRequest::class.java)
    }

    override fun handleRequest(service: IDeviceModuleService, request: Request): Int {
        if (request !is LocationReportRequest) {
            return CODE_FAIL
        }
        SPUtil.put(KEY_LAST_LOCATION, "${request.latitude},${request.longitude},${request.timestampS}")
        return CODE_OK
    }

    /** Business 102, command 1. */
    @MsgPackData
    class LocationReportRequest : Request() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var latitude: Float = 0f

        @JvmField
        @MsgPackFieldOrder(order = 200)
        var longitude: Float = 0f

        @JvmField
        @MsgPackFieldOrder(order = 300)
        var timestampS: Long = 0

        override fun toPayload(): ByteArray = ByteArray(0)

        override fun getBusinessId(): Int = 102

        override fun getCommandId(): Int = 1
    }
}
