package com.vivo.health.devices.watch.dial.logic

import com.vivo.health.devices.watch.dial.bean.appRes.DialAppResProcessor
import com.vivo.health.devices.watch.dial.bean.appRes.s4.DialAppResProcessorM4

/**
 * Picks the resource processor for the watch's protocol version: watches from protocol 4 on keep
 * custom dial resources on the phone; older ones have none, so there is no processor.
 */
object DialAppResProcessorFactory {

    private const val PROTOCOL_M4 = 4

    @JvmStatic
    fun create(protocolVersion: Int): DialAppResProcessor? {
        return if (protocolVersion >= PROTOCOL_M4) DialAppResProcessorM4() else null
    }
}
