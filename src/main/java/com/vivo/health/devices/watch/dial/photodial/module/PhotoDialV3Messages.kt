package com.vivo.health.devices.watch.dial.photodial.module

import com.vivo.health.lib.ble.api.message.Message
import com.vivo.health.lib.ble.api.message.Request
import com.vivo.health.lib.ble.api.message.Response
import java.io.IOException
import org.msgpack.core.MessageBufferPacker
import org.msgpack.core.MessagePack
import org.msgpack.core.MessageUnpacker

/*
 * Photo dial messages of the dial business (id 1), phone to watch, msgpack payloads:
 *  60 apply config: dialId (u32), config JSON (string)       -> reply: code (u16)
 *  61 delete photos: dialId (u32), names (array of strings)   -> reply: code (u16)
 *  62 pull photo: path on the watch (string)                  -> reply: code (u16), file (bin)
 */

object PhotoDialV3Protocol {
    const val BUSINESS_ID = 1
    const val CMD_APPLY_CONFIG = 60
    const val CMD_DELETE_PHOTOS = 61
    const val CMD_PULL_PHOTO = 62
}

abstract class PhotoDialV3Request : Request() {
    override fun getBusinessId(): Int = PhotoDialV3Protocol.BUSINESS_ID

    override fun toPayload(): ByteArray? {
        return try {
            MessagePack.newDefaultBufferPacker().use { packer ->
                pack(packer)
                packer.toByteArray()
            }
        } catch (e: IOException) {
            null
        }
    }

    protected abstract fun pack(packer: MessageBufferPacker)
}

class PhotoDialApplyConfigRequest(val dialId: Long, val config: String) : PhotoDialV3Request() {
    override fun getCommandId(): Int = PhotoDialV3Protocol.CMD_APPLY_CONFIG

    override fun pack(packer: MessageBufferPacker) {
        packer.packLong(dialId)
        packer.packString(config)
    }
}

class PhotoDialDeleteRequest(val dialId: Long, val names: List<String>) : PhotoDialV3Request() {
    override fun getCommandId(): Int = PhotoDialV3Protocol.CMD_DELETE_PHOTOS

    override fun pack(packer: MessageBufferPacker) {
        packer.packLong(dialId)
        packer.packArrayHeader(names.size)
        names.forEach { packer.packString(it) }
    }
}

class PhotoDialPullRequest(val path: String) : PhotoDialV3Request() {
    override fun getCommandId(): Int = PhotoDialV3Protocol.CMD_PULL_PHOTO

    override fun pack(packer: MessageBufferPacker) {
        packer.packString(path)
    }
}

/** Reply that carries only a code; registered for commands 60 and 61. */
open class PhotoDialComResponse : Response() {
    private var commandId = Message.resCmdId(PhotoDialV3Protocol.CMD_APPLY_CONFIG)

    override fun getBusinessId(): Int = PhotoDialV3Protocol.BUSINESS_ID

    override fun getCommandId(): Int = commandId

    public override fun parsePayload(payload: ByteArray?) {
        payload ?: return
        try {
            MessagePack.newDefaultUnpacker(payload).use { unpacker ->
                unpackCode(unpacker)
                parseBody(unpacker)
            }
        } catch (e: IOException) {
            code = -1
        }
    }

    protected open fun parseBody(unpacker: MessageUnpacker) {}
}

class PhotoDialDeleteResponse : PhotoDialComResponse() {
    override fun getCommandId(): Int = Message.resCmdId(PhotoDialV3Protocol.CMD_DELETE_PHOTOS)
}

/** Reply to a pull: the code, then the photo file's bytes. */
class PhotoDialPullResponse : PhotoDialComResponse() {
    var data: ByteArray? = null

    override fun getCommandId(): Int = Message.resCmdId(PhotoDialV3Protocol.CMD_PULL_PHOTO)

    override fun parseBody(unpacker: MessageUnpacker) {
        if (unpacker.hasNext()) {
            val length = unpacker.unpackBinaryHeader()
            data = unpacker.readPayload(length)
        }
    }
}

/** Sends the request to the watch and waits for its reply; null when it failed. */
suspend fun sendPhotoDialRequest(request: Request): Response? =
    kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        com.vivo.framework.devices.DeviceModuleService.getInstance().sendMessage(
            request,
            object : com.vivo.health.lib.ble.api.IResponseCallback {
                override fun onResponse(msg: Response?) {
                    if (continuation.isActive) continuation.resumeWith(Result.success(msg))
                }

                override fun onFailure(errorCode: Int) {
                    if (continuation.isActive) continuation.resumeWith(Result.success(null))
                }
            })
    }
