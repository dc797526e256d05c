/*
 * Reply to BindInitRequest, under command id 130, which is 128 above 2, carrying openId, version,
 * packSize and state. parsePayload reads them after the inherited unpackCode. toPayload writes a
 * leading short 0 and then the same four values in the same order, so its output can be parsed
 * again by parsePayload.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BindInitResponse extends Response {

    /**
     * All four fields are filled only by parsePayload or the setters; version has neither a getter
     * nor a setter.
     */
    private String version;
    private String openId;
    private int packSize;
    private int state;

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            unpackCode(unpacker);
            // openId is read before version, which is the reverse of the declaration order and of
            // toString.
            this.openId = unpacker.unpackString();
            this.version = unpacker.unpackString();
            this.packSize = unpacker.unpackInt();
            this.state = unpacker.unpackInt();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        byte[] data = new byte[0];
        MessageBufferPacker packer = null;
        try {
            packer = MessagePack.newDefaultBufferPacker();
            // packShort(0) emits the single byte 0x00, which takes the leading position that
            // parsePayload passes to unpackCode before the four fields.
            packer.packShort((short) 0);
            // The fields follow in the order parsePayload reads them; swapping openId and version
            // here would break a round trip.
            packer.packString(this.openId);
            packer.packString(this.version);
            packer.packInt(this.packSize);
            packer.packInt(this.state);
            data = packer.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The packer is closed here whether or not packing failed.
            if (packer != null) {
                try {
                    packer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This check keeps the return value non-null; after an IOException it returns the empty
        // array.
        if (data == null) {
            data = new byte[0];
        }
        return data;
    }

    @Override
    public String toString() {
        // Each label begins with a comma, so the output starts with "BindInitResponse:,version:".
        StringBuffer sb = new StringBuffer("BindInitResponse:");
        sb.append(",version:");
        sb.append(version);
        sb.append(",openId:");
        sb.append(openId);
        sb.append(",packSize:");
        sb.append(packSize);
        sb.append(",state:");
        sb.append(state);
        return sb.toString();
    }

    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 130;
    }

}
