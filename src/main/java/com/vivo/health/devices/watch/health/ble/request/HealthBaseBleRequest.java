/*
 * Base for requests whose body is MessagePack. toPayload logs the request, creates a fresh packer,
 * lets the subclass's writeBody fill it and returns the packed bytes.
 */
package com.vivo.health.devices.watch.health.ble.request;

import android.util.Log;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public abstract class HealthBaseBleRequest extends Request {

    /**
     * Assigned only in toPayload, so writeBody can only be used through that call.
     */
    MessageBufferPacker packer;

    @Override
    public byte[] toPayload() {
        Log.v("HealthBle", toString());

        packer = MessagePack.newDefaultBufferPacker();
        byte[] payload = null;
        try {
            writeBody();
            payload = packer.toByteArray();
            packer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if writeBody throws.
        return payload;
    }


    public abstract void writeBody() throws IOException;

}
