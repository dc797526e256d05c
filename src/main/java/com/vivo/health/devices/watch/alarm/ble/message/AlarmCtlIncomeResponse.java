/*
 * Answers an incoming control message. The caller sets the result code with setCode, and toPayload
 * sends it as one MessagePack int under ctlIncomeResCmdId, which is built from the same number 6
 * as AlarmCtlIncome. parsePayload reads the same field back through the inherited unpackCode.
 */
package com.vivo.health.devices.watch.alarm.ble.message;

import com.vivo.health.devices.watch.alarm.ble.AlarmBleConstants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class AlarmCtlIncomeResponse extends Response {

    /**
     * This writes the inherited code field that toPayload packs. It must be set before packing, or
     * whatever value code already holds is sent.
     */
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public int getBusinessId() {
        return 6;
    }

    @Override
    public int getCommandId() {
        return AlarmBleConstants.ctlIncomeResCmdId;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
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
