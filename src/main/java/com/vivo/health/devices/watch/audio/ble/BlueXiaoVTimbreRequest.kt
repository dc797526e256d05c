package com.vivo.health.devices.watch.audio.ble

import com.vivo.health.lib.ble.api.message.Request
import org.msgpack.core.MessagePack
import java.io.IOException

/**
 * The voice timbres the phone's voice assistant uses, sent to the watch: a result code (0 ok, 1
 * failed) and for each request its timbre and engine. Business 19, command 17. Layout: code as an
 * int, then an array of [requestId, timbreId, engineId] strings.
 */
class BlueXiaoVTimbreRequest : Request() {

    var code: Int = 0
    var timbreInfoList: MutableList<TimbreInfo> = ArrayList()

    class TimbreInfo {
        var requestId: String? = null
        var timbreId: String? = null
        var engineId: String? = null
    }

    override fun getBusinessId(): Int = 19

    override fun getCommandId(): Int = 17

    override fun toPayload(): ByteArray {
        return try {
            MessagePack.newDefaultBufferPacker().use { packer ->
                packer.packInt(code)
                packer.packArrayHeader(timbreInfoList.size)
                for (info in timbreInfoList) {
                    packer.packArrayHeader(3)
                    packer.packString(info.requestId ?: "")
                    packer.packString(info.timbreId ?: "")
                    packer.packString(info.engineId ?: "")
                }
                packer.toByteArray()
            }
        } catch (e: IOException) {
            ByteArray(0)
        }
    }

    override fun toString(): String = "BlueXiaoVTimbreRequest(code=$code, timbres=${timbreInfoList.size})"
}
