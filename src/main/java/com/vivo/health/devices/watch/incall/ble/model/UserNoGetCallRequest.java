/*
 * Builds the business 9, command 0x05 request. It packs the same four fields in the same order as
 * InCallRequest: appType as a short, title and content through packStringOrEmptyStr, then
 * timestamp as a long.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class UserNoGetCallRequest extends Request {


    @Override
    public int getBusinessId() {
        return 9;
    }

    @Override
    public int getCommandId() {
        return 0x05;
    }


    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The fields are read when toPayload runs, so they must be assigned before sending.
            // This class has no setters, so callers set the public fields directly.
            packer.packShort(appType);
            packStringOrEmptyStr(packer, title);
            packStringOrEmptyStr(packer, content);
            packer.packLong(timestamp);
        } catch (IOException e) {
            // A failure is printed, and the bytes packed so far are still returned.
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    public short appType;
    public String title;
    public String content;
    public long timestamp;

    @Override
    public String toString() {
        return "UserNoGetCallRequest{" +
                "appType=" + appType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
