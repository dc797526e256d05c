/*
 * Represents the request for business id 8, command 4, which carries no body. toPayload packs
 * nothing, so the message is a zero-length byte array.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class WeatherGetFromWatchRequest extends Request {

    @Override
    public byte[] toPayload() {
        // With nothing packed, toByteArray yields an empty array, so the request is told apart
        // only by its business and command ids.
        MessageBufferPacker mbp = MessagePack.newDefaultBufferPacker();
        return  mbp.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker mu = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return 4;
    }

    @Override
    public String toString() {
        return "WeatherGetFromWatchRequest{}";
    }
}
