/*
 * Reply to a data chunk, where command 2 is answered by 0x82. It carries a status code, file id,
 * offset and action, packed in that order, and logs the offset on every encode.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.FileLogger;
import com.vivo.health.devices.watch.file.param.ChannelType;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SendResponse extends BaseFileResponse {
    public String fileId;
    public long offset;
    public int action;

    public SendResponse() {
    }

    public SendResponse(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packShort((short) code);
            packer.packString(fileId);
            // offset is sent as a 32-bit int, and parsing reads it back signed, without the
            // unsigned mask used for the request's offset.
            packer.packInt((int) offset);
            packer.packInt(action);
            FileLogger.d("SendResponse:" + offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // unpackCode takes the leading code, then fileId, offset and action follow. An
            // exception part-way through leaves the remaining fields unchanged.
            unpackCode(messageUnpacker);
            fileId = messageUnpacker.unpackString();
            offset = messageUnpacker.unpackInt();
            action = messageUnpacker.unpackInt();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Appends offset and action to the base string, for example " offset:4096,action:0".
        return super.toString() + " offset:" + offset + ",action:" + action;
    }

    @Override
    public int getCommandId() {
        return 0x82;
    }
}
