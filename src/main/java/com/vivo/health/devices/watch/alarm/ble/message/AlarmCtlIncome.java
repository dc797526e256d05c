/*
 * Carries one short control value in business 6, command 6, in both directions: toPayload writes
 * it as a single MessagePack integer and parsePayload reads it back into ctlValue.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmCtlIncome extends Request {


    public short ctlValue;

    public short getCtlValue() {
        return ctlValue;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return 6;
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
            // If reading fails with an IOException, the error is only logged and ctlValue keeps
            // its previous value, which is 0 for a fresh object.
            ctlValue = unpacker.unpackShort();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
