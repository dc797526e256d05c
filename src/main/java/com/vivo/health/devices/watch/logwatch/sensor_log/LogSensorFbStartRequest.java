/*
 * Sends business id 250 and command id 46, with the single packed integer 1 as its body.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class LogSensorFbStartRequest extends Request {
    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // MessagePack writes 1 as the single byte 0x01; an IOException is only printed, and
            // the packer's bytes are still returned.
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
        return 46;
    }
}
