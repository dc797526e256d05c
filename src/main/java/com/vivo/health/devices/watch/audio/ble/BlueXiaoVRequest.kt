package com.vivo.health.devices.watch.audio.ble

import com.vivo.health.lib.ble.api.message.Request
import org.msgpack.core.MessagePack
import java.io.IOException

/**
 * A health query of the voice assistant on the watch; [params] holds the query as JSON. Business
 * 19, command 16. The payload is the JSON string.
 */
class BlueXiaoVRequest : Request() {

    var params: String? = null

    override fun getBusinessId(): Int = 19

    override fun getCommandId(): Int = 16

    override fun toPayload(): ByteArray = ByteArray(0)

    public override fun parsePayload(payload: ByteArray?) {
        if (payload == null || payload.isEmpty()) {
            return
        }
        try {
            MessagePack.newDefaultUnpacker(payload).use { unpacker ->
                params = unpacker.unpackString()
            }
        } catch (e: IOException) {
            params = null
        }
    }

    override fun toString(): String = "BlueXiaoVRequest(params=$params)"
}
