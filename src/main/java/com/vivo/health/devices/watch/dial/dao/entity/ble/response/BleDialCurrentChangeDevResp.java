/*
 * Response that can be both decoded and encoded: its payload holds only the MessagePack status
 * code, which toPayload writes as a 16-bit value and parsePayload reads back.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BleDialCurrentChangeDevResp extends Response {

    @Override
    public int getCommandId() {
        // Uses type 6 through Message.resCmdId, the same mapping that the BleDialComResp-based
        // dial responses use.
        return Message.resCmdId(6);
    }

    @Override
    public void parsePayload(final byte[] payload) {
        try (MessageUnpacker unPacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length)) {
            // An IOException during decoding is ignored, so the caller gets no failure signal.
            unpackCode(unPacker);
        } catch (IOException e) {
            // ignore
        }
    }

    @Override
    public byte[] toPayload() {
        byte[] payload = null;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            BleMsgUtils.packU16(packer, code, "dial current resp code");
            payload = packer.toByteArray();
        } catch (IOException e) {
            // ignore
        }
        // Null when packing threw an IOException.
        return payload;
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

}
