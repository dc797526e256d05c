/*
 * Opening request for a transfer under command 1 that describes the file: id, type, name, size,
 * binary check value, check type and a hex check string. toPayload and parsePayload walk the same
 * seven MessagePack fields in the same order, so a change to one must be mirrored in the other.
 * toString prints every field except the raw check bytes, for logging.
 */
package com.vivo.health.devices.watch.file.message;

import com.vivo.health.devices.watch.file.FtLogicLogger;
import com.vivo.health.devices.watch.file.param.ChannelType;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class SetUpRequest extends BaseFileRequest {
    public String fileId;
    public int fileType;
    public String fileName;
    public long fileSize;
    public byte[] checkValue;
    public int checkType;
    public String checkValueHex;

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("SetUpRequest:");
        stringBuffer.append("id").append(":").append(fileId).append("||");
        stringBuffer.append("type").append(":").append(fileType).append("||");
        stringBuffer.append("name").append(":").append(fileName).append("||");
        stringBuffer.append("size").append(":").append(fileSize).append("||");
        stringBuffer.append("checkType").append(":").append(checkType).append("||");
        stringBuffer.append("checkValueHex").append(":").append(checkValueHex).append("||");
        return stringBuffer.toString();
    }

    public SetUpRequest() {
    }

    public SetUpRequest(ChannelType channelType) {
        super(channelType);
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker messagePacker = MessagePack.newDefaultBufferPacker();
        try {
            messagePacker.packString(fileId);
            // fileType and checkType travel as single bytes. Parsing masks fileType with 0xff, so
            // 200, sent as byte -56, reads back as 200.
            messagePacker.packByte((byte) fileType);
            messagePacker.packString(fileName);
            // fileSize is cut to 32 bits, so only sizes below 2^31 read back unchanged.
            messagePacker.packInt((int) fileSize);

            // A null or empty check value is replaced by one zero byte, so the binary field is
            // never empty on the wire.
            if (checkValue != null && checkValue.length > 0) {
                messagePacker.packBinaryHeader(checkValue.length);
                messagePacker.addPayload(checkValue);
            } else {
                messagePacker.packBinaryHeader(1);
                //长度为0 给1个设置为0
                FtLogicLogger.i("setup set default");
                messagePacker.addPayload(new byte[]{0});
            }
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
            fileId = messageUnpacker.unpackString();
            fileType = messageUnpacker.unpackByte() & 0xff;
            fileName = messageUnpacker.unpackString();
            fileSize = messageUnpacker.unpackInt();
            int checkValueLen = messageUnpacker.unpackBinaryHeader();
            // A zero-length binary leaves checkValue as it was, which is null on a new object, and
            // no payload bytes are read for it.
            if (checkValueLen > 0) {
                checkValue = new byte[checkValueLen];
                messageUnpacker.readPayload(checkValue);
            }
            checkType = messageUnpacker.unpackByte() & 0xffff;
            checkValueHex = messageUnpacker.unpackString();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // The base parse runs last, after all fields are read.
        super.parsePayload(payload);
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
