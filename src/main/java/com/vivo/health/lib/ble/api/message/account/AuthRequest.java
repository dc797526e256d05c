/*
 * Request with bid 1 and cid 1 that carries openId, a 16-bit number and a signature string, in
 * that msgpack order. It is annotated MsgPackData and registered under 1/1, so
 * MessageRegister.parse decodes it with Msgpack.unPack rather than parsePayload.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
@Deprecated
public class AuthRequest extends Request {

    @MsgPackFieldOrder(order = 1)
    public String openId;
    
    @MsgPackFieldOrder(order = 2)
    public int ran;
    
    @MsgPackFieldOrder(order = 3)
    public String aesSign;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // ran is cast to short, so only its low 16 bits go out: 0x12345 is sent as 0x2345. On
            // IOException the bytes packed so far are returned.
            packer.packString(openId).packShort((short) ran).packString(aesSign);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            openId = unpacker.unpackString();
            // unpackShort sign-extends, so a wire 0xFFFF is stored as -1 and toString prints
            // ffffffff.
            ran = unpacker.unpackShort();
            aesSign = unpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Request's parsePayload does nothing, so this call has no effect.
        super.parsePayload(payload);
    }

    @Override
    public String toString() {
        return super.toString() + " openId:" + openId 
                + " ran:" + Integer.toHexString(ran) 
                + " aesSign:" + aesSign;
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

    @Override
    public int getCommandId() {
        return 1;
    }
}
