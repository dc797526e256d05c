package com.vivo.health.devices.watch.dial.nfc.message

import com.vivo.health.lib.ble.api.message.Request
import java.io.IOException
import org.msgpack.core.MessagePack

/**
 * Phone to watch (business 53, command 1): the app in front on the phone when the watch was
 * tapped, so the watch can hand over to its own app. Payload: package name, then activity name,
 * as msgpack strings.
 */
class NFCTapControlRequest : Request() {

    var pkgName: String = ""
    var actvityName: String = ""

    override fun getBusinessId(): Int = BUSINESS_ID

    override fun getCommandId(): Int = COMMAND_ID

    override fun toPayload(): ByteArray? {
        return try {
            MessagePack.newDefaultBufferPacker().use { packer ->
                packer.packString(pkgName)
                packer.packString(actvityName)
                packer.toByteArray()
            }
        } catch (e: IOException) {
            null
        }
    }

    override fun parsePayload(payload: ByteArray?) {
        if (payload == null) {
            return
        }
        try {
            MessagePack.newDefaultUnpacker(payload).use { unpacker ->
                pkgName = unpacker.unpackString()
                actvityName = unpacker.unpackString()
            }
        } catch (e: IOException) {
            // a malformed payload leaves the fields as they were
        }
    }

    override fun toString(): String {
        return "NFCTapControlRequest(pkgName='$pkgName', actvityName='$actvityName')"
    }

    companion object {
        const val BUSINESS_ID = 53
        const val COMMAND_ID = 1
    }
}
