/*
 * MessagePack message that ends a file transfer, carrying the file id and a one-byte status in a
 * fixed order that toPayload and parsePayload must both keep.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 文件结束
 */
public class EndRequest extends BaseFileRequest {
    public String fileId;
    public int status;

    public EndRequest() {
    }

    public EndRequest(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        // On IOException the stack trace is printed and the bytes packed so far are still
        // returned.
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packString(fileId);
            // Only the low 8 bits of status are sent, and parsing masks them back into 0..255.
            messagePacker.packByte((byte) status);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            fileId = messageUnpacker.unpackString();
            // Example: status 200 packs as byte -56, unpackByte returns -56, and -56 & 0xFF gives
            // 200 again.
            status = messageUnpacker.unpackByte() & 0xFF;//无符号

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCommandId() {
        return 3;
    }

}
