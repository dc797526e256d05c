/*
 * Base for the find-feature BLE responses, whose payload is one MessagePack short code.
 * parsePayload hands an unpacker to unpackCode and closes it, dropping any IOException; subclasses
 * supply business and command ids.
 */
package com.vivo.health.devices.watch.find.entity.reponse

import com.vivo.health.lib.ble.api.message.Response
import org.msgpack.core.MessagePack
import java.io.IOException

abstract class FindBleComResp : Response() {

    override fun getPriority(): Int {
        return -1
    }

    override fun parsePayload(payload: ByteArray) {
        try {
            val unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.size)
            unpacker.use { unpacker ->
                unpackCode(unpacker)
            }
        } catch (e: IOException) {

        }
    }

    /**
     * code.toShort keeps only the low 16 bits, so 70000 packs as 4464; an IOException gives an
     * empty array.
     */
    override fun toPayload(): ByteArray {
        try {
            val packer = MessagePack.newDefaultBufferPacker()
            packer.use { packer ->
                packer.packShort(code.toShort())
                return packer.toByteArray()
            }
        } catch (e: IOException) {
            return ByteArray(0)
        }
    }
}
