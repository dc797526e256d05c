/*
 * Request sent at the end of a transfer, carrying the file's id, type, name, size, check type, hex
 * check value and a result. Both methods share one fixed MessagePack order, under command 5, which
 * is answered by 0x85.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class FtEndCrcRequest extends BaseFileRequest {
    public String fileId;
    public int fileType;
    public String fileName;
    public long fileSize;
    public int checkType;

    public String checkValueHex;
    public int result;

    public FtEndCrcRequest() {
    }

    public FtEndCrcRequest(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packString(fileId);
            messagePacker.packInt(fileType);
            messagePacker.packString(fileName);
            // fileSize is truncated to 32 bits, so only sizes below 2^31 read back unchanged.
            messagePacker.packInt((int) fileSize);
            messagePacker.packInt(checkType);
            messagePacker.packString(checkValueHex);
            messagePacker.packInt(result);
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
            // fileType and checkType are written as ints but read with unpackByte, which expects
            // values within signed byte range. The 0xff mask then turns a negative fileType byte
            // into 0..255.
            fileType = messageUnpacker.unpackByte() & 0xff;
            fileName = messageUnpacker.unpackString();
            fileSize = messageUnpacker.unpackInt();
            checkType = messageUnpacker.unpackByte() & 0xffff;
            checkValueHex = messageUnpacker.unpackString();
            result = messageUnpacker.unpackInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The base parse runs after all fields are read, on the same payload.
        super.parsePayload(payload);
    }

    @Override
    public int getCommandId() {
        return 0x5;
    }
}
