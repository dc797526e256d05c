/*
 * Sends business id 250 and command id 22, whose body is the single packed integer 2 rather than
 * the 1 used by its sibling requests.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class LogSensorSaveEmmcRequest extends Request {
    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // MessagePack writes 2 as the single byte 0x02; an IOException is only printed, and
            // the packer's bytes are still returned.
            packer.packInt(2);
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
        return 22;
    }
}
