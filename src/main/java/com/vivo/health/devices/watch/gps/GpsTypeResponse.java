/*
 * The watch's reply to command 5, registered in GpsModule under gpsResCmd5; it decodes a single
 * int type after the result code.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
public class GpsTypeResponse extends Response {

    public int type;


    @Override
    public int getCommandId() {
        return CommandId.Gps.gpsResCmd5;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // unpackCode consumes the leading result code, so the next value read is type. If an
            // IOException occurs, type keeps its previous value, which is 0 on a fresh object.
            unpackCode(unpacker);
            type = unpacker.unpackInt();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 48;
    }
}
