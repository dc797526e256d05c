/*
 * Builds the request that carries one on/off flag to the watch under business id 8, command 1.
 * toPayload encodes the flag as a single MessagePack boolean.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class OpenWeatherRequest extends Request {

    public boolean state;

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public byte[] toPayload() {

        MessageBufferPacker mbp = MessagePack.newDefaultBufferPacker();
        try {
            // The boolean is written with no key or wrapper, so the value set through setState is
            // the whole message body.
            mbp.packBoolean(state);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mbp.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public String toString() {
        return "OpenWeatherRequest{" +
                "state=" + state +
                '}';
    }
}
