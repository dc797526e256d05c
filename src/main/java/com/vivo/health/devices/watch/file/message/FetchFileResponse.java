/*
 * Reply to the fetch request, where command 4 is answered by 0x84. It holds a status code and the
 * file name, and toString prints both for logging.
 */
package com.vivo.health.devices.watch.file.message;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 搜索文件响应
 */
public class FetchFileResponse extends BaseFileResponse {
    public String fileName;

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // The code comes first on the wire, matching the short written by toPayload, and the
            // name follows.
            unpackCode(messageUnpacker);
            fileName = messageUnpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            // code is narrowed to a short, and MessagePack still picks the smallest integer
            // format, so small codes take one byte.
            messagePacker.packShort((short) code);
            messagePacker.packString(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public int getCommandId() {
        return 0x84;
    }

    @Override
    public String toString() {
        // Output looks like "FetchFileResponse:code:0||name:a.bin||", and a null name prints as
        // null.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("FetchFileResponse:");
        stringBuffer.append("code").append(":").append(code).append("||");
        stringBuffer.append("name").append(":").append(fileName).append("||");
        return stringBuffer.toString();
    }
}
