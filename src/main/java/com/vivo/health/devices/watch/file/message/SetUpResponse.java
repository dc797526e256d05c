/*
 * Reply to the setup request, where command 1 is answered by 0x81. It returns a status code, file
 * id, offset, check type and hex check string in that order.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SetUpResponse extends BaseFileResponse {
    public String fileId;
    public long offset;
    public int checkType;
    public String checkValueHex;

    public SetUpResponse() {
    }

    public SetUpResponse(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            // The code is written with packInt where other replies use packShort. MessagePack
            // encodes both in the smallest fitting format, so equal values give identical bytes.
            messagePacker.packInt(code);
            messagePacker.packString(fileId);
            messagePacker.packInt((int) offset);
            messagePacker.packByte((byte) checkType);
            messagePacker.packString(checkValueHex);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            unpackCode(messageUnpacker);
            fileId = messageUnpacker.unpackString();
            // offset is read as unsigned 32-bit, matching the int cast in toPayload; for example,
            // an int of -2 becomes 4294967294.
            offset = ((long) messageUnpacker.unpackInt()) & 0xFFFFFFFFL;
            // checkType is masked to 0..255, so a byte sent as -1 reads back as 255.
            checkType = messageUnpacker.unpackByte() & 0xff;
            checkValueHex = messageUnpacker.unpackString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Appends offset and file id to the base string for logs.
        return super.toString() + " offset:" + offset + " id:" + fileId;
    }

    @Override
    public int getCommandId() {
        return 0x81;
    }
}
