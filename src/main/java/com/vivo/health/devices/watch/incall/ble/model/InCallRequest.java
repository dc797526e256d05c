/*
 * Builds the business 9, command 0x01 in-call request. Its four fields can be set directly or
 * through the setters, and toPayload packs them in a fixed msgpack order.
 */
package com.vivo.health.devices.watch.incall.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class InCallRequest extends Request {

    public void setAppType(short appType) {
        this.appType = appType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public short appType;
    public String title;
    public String content;
    public long timestamp;


    @Override
    public int getBusinessId() {
        return 9;
    }

    @Override
    public int getCommandId() {
        return 0x01;
    }


    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // The order appType, title, content, timestamp is the layout the receiver reads by
            // position. msgpack uses the shortest integer form, so an appType of 3 packs as one
            // byte.
            packer.packShort(appType);
            packStringOrEmptyStr(packer, title);
            packStringOrEmptyStr(packer, content);
            packer.packLong(timestamp);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return "InCallRequest{" +
                "appType=" + appType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
