/*
 * Acknowledges an incoming alarm list. The result code set through setCode is packed as one
 * MessagePack int under listResCmdId, which is built from the same number 4 as AlarmListIncome,
 * and parsePayload reads it back through unpackCode.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmListIncomeResponse extends Response {


    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.listResCmdId;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // Only the code is sent. Set it before calling toPayload, or the inherited field's
            // current value goes out.
            packer.packInt(code);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(unpacker);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
