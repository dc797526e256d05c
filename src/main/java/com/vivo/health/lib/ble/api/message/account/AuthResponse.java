/*
 * Response with bid 1 and cid Constants.c_auth that holds sn, a 16-bit number and a verify string
 * after the inherited code. It is annotated MsgPackData and registered for that pair, so
 * MessageRegister.parse fills it through Msgpack.unPack. The hand-written parsePayload and
 * toPayload read and write only the three fields, not code.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@MsgPackData
@Deprecated
public class AuthResponse extends Response {

    @MsgPackFieldOrder(order = 2)
    public String sn;

    @MsgPackFieldOrder(order = 3)
    public int ran;

    @MsgPackFieldOrder(order = 4)
    public String aesVerify;

    @Override
    public int getCommandId() {
        return Constants.c_auth;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            sn = unpacker.unpackString();
            // Sign-extended as in AuthRequest, so a wire 0xFFFF becomes -1.
            ran = unpacker.unpackShort();
            aesVerify = unpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // ran is cut to its low 16 bits, and on IOException the bytes packed so far are
            // returned.
            packer.packString(sn)
                    .packShort((short) ran)
                    .packString(aesVerify);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public String toString() {
        return super.toString() + " sn:" + sn
                + " ran:" + Integer.toHexString(ran)
                + " aesVerify:" + aesVerify;
    }

    @Override
    public int getBusinessId() {
        return 1;
    }
}
