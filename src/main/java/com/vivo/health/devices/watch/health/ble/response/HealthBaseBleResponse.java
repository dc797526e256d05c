/*
 * Base for health responses whose payload holds only a code. parsePayload logs the response, opens
 * a MessagePack unpacker over the whole array and reads the code with unpackCode. The try block
 * closes the unpacker afterwards.
 */
package com.vivo.health.devices.watch.health.ble.response;

import android.util.Log;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public abstract class HealthBaseBleResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        Log.v("HealthBle", toString());

        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload,0,payload.length)) {
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
