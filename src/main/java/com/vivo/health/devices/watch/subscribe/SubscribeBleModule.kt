/*
 * Registers SubscribeRequest for business 44, command 1 in onInit. It keeps the subscribed topic
 * numbers in a set that onConnected clears, so each connection starts with none. handleRequest
 * adds the topic when on is 1 and removes it for any other value. isSubscribed lets callers ask
 * whether the watch wants a topic.
 */
package com.vivo.health.devices.watch.subscribe

import com.vivo.framework.devices.ConnectInfo
import com.vivo.framework.devices.IDeviceModuleService
import com.vivo.health.devices.watch.basic.AnswerDeviceModule
import com.vivo.health.lib.ble.api.annotation.MsgPackData
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder
import com.vivo.health.lib.ble.api.message.MessageRegister
import com.vivo.health.lib.ble.api.message.Request
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Phone events the watch subscribes to (business 44): the watch turns a topic on or off; the
 * phone keeps the set for as long as the connection lasts.
 */
class SubscribeBleModule private constructor() : AnswerDeviceModule() {

    /**
     * A copy-on-write set, so isSubscribed can read it from any thread while requests change it.
     */
    private val topics = CopyOnWriteArraySet<Int>()

    override fun onInit() {
        super.onInit()
        MessageRegister.register(44, 1, SubscribeRequest::class.java)
    }

    override fun onConnected(service: IDeviceModuleService?, connectInfo: ConnectInfo?) {
        super.onConnected(service, connectInfo)
        topics.clear()
    }

    fun isSubscribed(topic: Int): Boolean = topics.contains(topic)

    override fun handleRequest(service: IDeviceModuleService, request: Request): Int {
        if (request !is SubscribeRequest) {
            return CODE_FAIL
        }
        // Example: on=1 with topic=5 adds 5, and on=0 or on=2 removes it. Adding twice or removing
        // an absent topic changes nothing and still returns CODE_OK.
        if (request.on == 1) topics.add(request.topic) else topics.remove(request.topic)
        return CODE_OK
    }

    /** Business 44, command 1. */
    @MsgPackData
    class SubscribeRequest : Request() {
        @JvmField
        @MsgPackFieldOrder(order = 100)
        var topic: Int = 0

        @JvmField
        @MsgPackFieldOrder(order = 200)
        var on: Int = 0

        override fun toPayload(): ByteArray = ByteArray(0)

        override fun getBusinessId(): Int = 44

        override fun getCommandId(): Int = 1
    }

    companion object {
        private val instance = SubscribeBleModule()

        @JvmStatic
        fun getInstance(): SubscribeBleModule = instance
    }
}
