/*
 * Encodes and decodes a response whose MessagePack payload is just the status code, written as a
 * 16-bit value by toPayload and read back by parsePayload.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BleDialSelfConfigDevResp extends Response {

    @Override
    public void parsePayload(final byte[] payload) {
        try (MessageUnpacker unPacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length)) {
            // An IOException during decoding is ignored and the response is not marked.
            unpackCode(unPacker);
        } catch (IOException e) {
            // ignore
        }
    }

    @Override
    public byte[] toPayload() {
        byte[] payload = null;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            BleMsgUtils.packU16(packer, code, "dial config resp code");
            payload = packer.toByteArray();
        } catch (IOException e) {
            // ignore
        }
        // Null if packing threw an IOException.
        return payload;
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

    @Override
    public int getCommandId() {
        // Returns 9 directly rather than going through Message.resCmdId.
        return 9;
    }
}
