/*
 * Uses the same wire layout as AlarmCtlIncome, one short packed as a MessagePack integer, but
 * sends it under command 7. That matches ctlResCmdId, which is built from the same number 7.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmCtlRequest extends Request {

    public short ctlValue;

    /**
     * Must be called before toPayload; an unset value goes out as 0. parsePayload overwrites the
     * value from a received payload.
     */
    public void setCtlValue(short ctlValue) {
        this.ctlValue = ctlValue;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 7;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packShort(ctlValue);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            ctlValue = unpacker.unpackShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
