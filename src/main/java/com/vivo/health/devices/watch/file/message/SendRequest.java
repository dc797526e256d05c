/*
 * One chunk of file data under command 2, made of the file id, offset, declared length, flag and
 * the raw bytes. These are written and read with MessagePack in that order.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SendRequest extends BaseFileRequest {
    public static int STATE_START = 0x01;
    public static int STATE_CONTINUE = 0x02;
    public String fileId;
    public long offset;
    public long length;
    public int flag;
    public byte[] data;

    public SendRequest() {
    }

    public SendRequest(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packString(fileId);
            // offset and length are sent as 32-bit ints, so offsets above 2^31-1 go out negative
            // and are restored by the unsigned mask on parse.
            messagePacker.packInt((int) offset);
            messagePacker.packInt((int) length);
            messagePacker.packInt(flag);
            // The binary header is sized from length, not data.length, so data must hold exactly
            // length bytes or the frame will not match what the receiver expects.
            messagePacker.packBinaryHeader((int) length);

            messagePacker.addPayload(data);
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
            // Masking with 0xFFFFFFFFL reads the int as unsigned, so -1 becomes 4294967295.
            offset = ((long) messageUnpacker.unpackInt()) & 0xFFFFFFFFL;
            length = messageUnpacker.unpackInt();
            flag = messageUnpacker.unpackInt();
            // The buffer is sized from the binary header itself, so data receives every byte
            // actually sent even if the length field says otherwise.
            int binSize = messageUnpacker.unpackBinaryHeader();
            data = new byte[binSize];
            messageUnpacker.readPayload(data);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
