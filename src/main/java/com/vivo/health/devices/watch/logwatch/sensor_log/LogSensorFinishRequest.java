/*
 * Sends business id 250 and command id 49, with one packed integer, 1, as the whole body.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class LogSensorFinishRequest extends Request {

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The payload is the one byte 0x01; a failed pack is printed rather than thrown, and
            // toByteArray still runs.
            packer.packInt(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 250;
    }

    @Override
    public int getCommandId() {
        return 49;
    }
}
