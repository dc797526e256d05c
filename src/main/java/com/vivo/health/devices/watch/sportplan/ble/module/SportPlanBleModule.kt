/*
 * Registers PlanDoneRequest for business 3, command 23 in onInit. It then stores the day from each
 * incoming PlanDoneRequest through SPUtil. Any other request type gets NO_ANSWER rather than a
 * failure code.
 */
package com.vivo.health.devices.watch.sportplan.ble.module

import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.framework.utils.SPUtil
import com.vivo.health.devices.watch.basic.AnswerDeviceModule
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Request

/**
 * The sport plan on the watch (command 23 of business 3, which SportModule shares): the watch
 * reports the day of the plan the user completed; it is kept under [KEY_LAST_DONE_DAY].
 */
class SportPlanBleModule private constructor() : AnswerDeviceModule() {

    override fun onInit() {
        super.onInit()
        MessageRegister.register(3, CMD_PLAN_DONE, PlanDoneRequest::class.java)
    }

    override fun handleRequest(service: IDeviceModuleService, request: Request): Int {
        if (request !is PlanDoneRequest) {
            return NO_ANSWER
        }
        // Only the last reported day is kept; a later report, or a repeat of the same day,
        // overwrites the stored value.
        SPUtil.put(KEY_LAST_DONE_DAY, request.day)
        return CODE_OK
    }

    /** Business 3, command 23. */
    @MsgPackData
    class PlanDoneRequest : Request() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var day: Int = 0

        override fun toPayload(): ByteArray = ByteArray(0)

        override fun getBusinessId(): Int = 3

        override fun getCommandId(): Int = CMD_PLAN_DONE
    }

    companion object {
        const val CMD_PLAN_DONE = 23
        const val KEY_LAST_DONE_DAY = "sport_plan_last_done_day"
        /**
         * A single eager instance, created when the companion loads; the private constructor makes
         * getInstance the only way to reach it.
         */
        private val instance = SportPlanBleModule()

        @JvmStatic
        fun getInstance(): SportPlanBleModule = instance
    }
}
