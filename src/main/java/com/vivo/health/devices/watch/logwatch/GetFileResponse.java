/*
 * Reply to GetFileRequest, registered in CompressFileModule.onInit; requestFile passes code to its
 * listener on both success and failure.
 */
package com.vivo.health.devices.watch.logwatch;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class GetFileResponse extends Response {

    public GetFileResponse() {
    }


    public int code;

    @Override
    public int getBusinessId() {
        return 21;
    }

    @Override
    public int getCommandId() {
        return 0x85;
    }

    @Override
    public String toString() {
        return new StringBuffer("GetFileResponse:")
                .append("code").append(":").append(code).append(",")
                .toString();
    }

    @Override
    public void parsePayload(byte[] bytes) {
        // Reads through the base class's unpackCode first, then takes the next MessagePack integer
        // as code. An IOException is only printed, leaving code at its previous value, which is 0
        // for a new object.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
        try {
            unpackCode(unpacker);
            code = unpacker.unpackInt();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
