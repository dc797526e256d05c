/*
 * Answers the watch's account request with the open id of the account the phone is signed in with.
 * The answer is a MsgPack response whose command id is derived from the request's.
 */
package com.vivo.health.devices.watch.account.ble.module

import com.vivo.framework.CommonInit
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.basic.AnswerDeviceModule
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.Request
import com.vivo.health.lib.ble.api.message.Response

/**
 * The vivo account on the watch (business 69): the watch asks which account the phone is signed
 * in with and gets its open id; code 1 when signed out.
 */
class WAccountBleModule private constructor() : AnswerDeviceModule() {

    /**
     * Sends the answer itself through the service, then returns NO_ANSWER instead of a result
     * code.
     */
    override fun handleRequest(service: IDeviceModuleService, request: Request): Int {
        val response = AccountResponse(request.commandId)
        response.openId = CommonInit.openId
        // A null or empty open id counts as signed out. The code becomes CODE_FAIL and openId goes
        // out null or empty.
        response.code = if (response.openId.isNullOrEmpty()) CODE_FAIL else CODE_OK
        service.sendMessage(response, null)
        return NO_ANSWER
    }

    @MsgPackData
    class AccountResponse(private val requestCommandId: Int) : Response() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var openId: String? = null

        override fun parsePayload(payload: ByteArray?) {}

        override fun getBusinessId(): Int = 69

        override fun getCommandId(): Int = Message.resCmdId(requestCommandId)
    }

    companion object {
        private val instance = WAccountBleModule()

        @JvmStatic
        fun getInstance(): WAccountBleModule = instance
    }
}
