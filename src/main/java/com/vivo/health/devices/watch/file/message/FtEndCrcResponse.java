/*
 * Reply to the CRC end request, where command 5 is answered by 0x85. It carries a status code and
 * the file id, in the same layout as the end-of-file reply.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.param.ChannelType;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class FtEndCrcResponse extends BaseFileResponse {
    public String fileId;

    public FtEndCrcResponse() {
    }

    public FtEndCrcResponse(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The code sent is always 0, independent of the code field.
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
            // unpackCode consumes the code first, then fileId is read. Exceptions are printed and
            // leave fileId unset.
            unpackCode(messageUnpacker);
            fileId = messageUnpacker.unpackString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCommandId() {
        return 0X85;
    }

}
