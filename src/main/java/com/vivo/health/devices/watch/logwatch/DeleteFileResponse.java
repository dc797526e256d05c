/*
 * Reply to DeleteFileRequest, registered in CompressFileModule.onInit; deleteFile passes code to
 * its listener.
 */
package com.vivo.health.devices.watch.logwatch;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class DeleteFileResponse extends Response {

    public DeleteFileResponse() {
    }

    public int code;

    @Override
    public int getBusinessId() {
        return 21;
    }

    @Override
    public int getCommandId() {
        return 0x86;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] bytes) {

        // Reads through the base class's unpackCode first, and the next MessagePack integer
        // becomes code. An IOException is only printed, so code keeps its previous value, which is
        // 0 on a new object.
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(bytes);
        try {
            unpackCode(unpacker);
            code = unpacker.unpackInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return new StringBuffer("DeleteFileResponse:")
                .append("code").append(":").append(code).append(",")
                .toString();
    }
}
