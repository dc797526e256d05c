/*
 * Base for phone-to-watch dial requests. toPayload creates a MessagePack buffer, lets the subclass
 * write its fields through packFields, and returns the bytes. The business id and priority are
 * fixed here for every subclass.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.request;

import com.vivo.health.devices.watch.dial.dao.entity.ble.DialBleConstants;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * Class: 表盘基类请求
 **/
public abstract class BleDialComReq extends Request {
    @Override
    public byte[] toPayload() {
        byte[] payload = null;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packFields(packer);
            // Reached only if packFields finishes; when it throws, payload is still null and null
            // is returned.
            payload = packer.toByteArray();
        } catch (IOException e) {
            // packing failures are ignored; payload stays as far as it got
        }
        return payload;
    }

    @Override
    public int getBusinessId() {
        return DialBleConstants.DIAL_BUSINESS_ID;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    protected abstract void packFields(MessageBufferPacker packer) throws IOException;
}
