/*
 * Carries the phone's answer to a watch data query under business 19 and the response command from
 * AudioBleConstants; it is only sent outward, so parsePayload reads nothing.
 */
package com.vivo.health.devices.watch.audio.ble

import com.vivo.health.lib.ble.api.message.Response
import org.msgpack.core.MessagePack
import java.io.IOException

class BlueXiaoVResponse : Response() {

    var data: String? = null

    override fun getBusinessId(): Int {
        return 19
    }

    override fun getCommandId(): Int {
        return AudioBleConstants.RESPONSE_BLUE_XIAO_V
    }

    override fun parsePayload(payload: ByteArray?) {
    }

    /**
     * Packs the int code and then the data string with MessagePack, and the reader must take them
     * in that same order.
     */
    override fun toPayload(): ByteArray {
        var bytes: ByteArray? = null
        try {
            MessagePack.newDefaultBufferPacker().use { packer ->
                packer.packInt(code)
                packer.packString(data)
                bytes = packer.toByteArray()
            }
        } catch (e: IOException) {
            // packing failed, bytes stays null
        }
        return bytes!!
    }

    override fun toString(): String {
        return "BlueXiaoVResponse(data=$data)"
    }
}
