/*
 * Reply to the end-of-file request, where command 3 is answered by 0x83. It is encoded as a status
 * code followed by the file id.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 文件结束响应
 */
public class EndResponse extends BaseFileResponse {
    public String fileId;
    public int status;

    public EndResponse() {
    }

    public EndResponse(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The code written here is always 0, whatever the code field holds.
            packer.packShort((short) 0);
            packer.packString(fileId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker messageUnpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // unpackCode consumes the leading code value, so fileId is read from the second field.
            // Any exception is printed and leaves later fields unset.
            unpackCode(messageUnpacker);
            fileId = messageUnpacker.unpackString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCommandId() {
        return 0x83;
    }

}
