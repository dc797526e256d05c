/*
 * Request for a named file with an action value, sent as a MessagePack byte followed by a string.
 * The three-argument constructor fills everything toPayload needs.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class FetchFileRequest extends BaseFileRequest {
    public int action;
    public String fileName;

    public FetchFileRequest() {
    }

    public FetchFileRequest(ChannelType channelType, int action, String fileName) {
        super(channelType);
        this.action = action;
        this.fileName = fileName;
    }

    @Override
    public void parsePayload(byte[] payload) {
        // The inherited parse runs first, and a fresh unpacker then reads from the start of the
        // same payload.
        super.parsePayload(payload);
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // unpackInt accepts the byte-sized integer written by toPayload, since MessagePack
            // stores integers in the smallest fitting format.
            action = messageUnpacker.unpackInt();
            fileName = messageUnpacker.unpackString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            // action is cut to its low 8 bits, so 300 goes out as 44. A value above 127 arrives as
            // a negative int because parsing does not mask it.
            messagePacker.packByte((byte) action);
            messagePacker.packString(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return messagePacker.toByteArray();
    }


    @Override
    public int getCommandId() {
        return 4;
    }
}
