/*
 * Bind authentication request that packs openId, random and aesSign, in that order, into one
 * MessagePack payload sent under business id 15 and command id 1. BindAuthResponse reads the same
 * three kinds of value back, with sn in place of openId.
 */
package com.vivo.health.devices.watch.bind.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BindAuthRequest extends BaseRequest {

    @MsgPackFieldOrder(order = 100)
    public String openId;

    @MsgPackFieldOrder(order = 200)
    public int random;

    @MsgPackFieldOrder(order = 300)
    public byte[] aesSign;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packString(openId);
            packer.packInt(random);
            // The binary header records aesSign.length and addPayload appends the raw bytes, so
            // aesSign must be non-null; a 16-byte array becomes a two-byte bin8 header followed by
            // the 16 bytes.
            packer.packBinaryHeader(aesSign.length);
            packer.addPayload(aesSign);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If packing threw an IOException, this still returns whatever the packer held before the
        // failure.
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("BindAuthRequest:");
        sb.append("openId:");
        sb.append(openId);
        sb.append("random:");
        sb.append(random);
        sb.append("aesSign:");
        sb.append(aesSign);
        return sb.toString();
    }

    @Override
    public int getBusinessId() {
        return 15;
    }

    @Override
    public int getCommandId() {
        return 1;
    }

}
