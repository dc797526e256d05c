/*
 * Represents the watch's notice that its current dial changed, carrying an order byte and a dial
 * id. parsePayload reads the two values in the same order that toPayload writes them, U8 order
 * then U32 dialId, so packing and then parsing an instance restores both fields. It extends
 * Request directly, so it builds its own packer instead of using BleDialComReq.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.devices.watch.dial.utils.BleMsgUtils;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * Class: 表盘：设备->手机
 **/
public class BleDialCurrentChangeDevReq extends Request {
    public int order;
    public long dialId;

    @Override
    public byte[] toPayload() {
        byte[] payload = null;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            BleMsgUtils.packU8(packer, order, "dial current from watch req order");
            BleMsgUtils.packU32(packer, dialId, "dial current from watch req dialId");
            payload = packer.toByteArray();
        } catch (IOException e) {
            // packing failures are ignored; payload stays as far as it got
        }
        return payload;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // payload must be non-null, since its length is read to set up the unpacker.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length)) {
            // Fields are assigned only after both values have been read successfully.
            int newOrder = BleMsgUtils.unpackU8(unpacker, "dial current from watch req order");
            long newDialId = BleMsgUtils.unpackU32(unpacker, "dial current from watch req dialId");
            order = newOrder;
            dialId = newDialId;
        } catch (IOException e) {
            // malformed payloads are reported to the caller
            throw new IllegalArgumentException("malformed dial current from watch req payload", e);
        }
    }

    @Override
    public int getBusinessId() {
        return DialBleConstants.DIAL_BUSINESS_ID;
    }

    @Override
    public int getCommandId() {
        return DialBleConstants.WATCH_DIAL_COMMAND_ID_CURRENT_REQ;
    }
}
