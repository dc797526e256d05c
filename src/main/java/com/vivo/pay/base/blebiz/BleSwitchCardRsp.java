/*
 * Decodes the command 137 reply to the switch-card request, read in a fixed order: a short status,
 * then the AID as binary. getAidHex returns the AID as hex text.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class BleSwitchCardRsp extends NfcResponse {

    private short status;

    private byte[] aid;

    @Override
    public void parsePayload(byte[] payload) {

        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length);

        try {
            status = unpacker.unpackShort();

            int aidLen = unpacker.unpackBinaryHeader();
            Logger.d("BleSwitchCardRsp", "parsePayload: aid length = " + aidLen);
            // The array is sized from the binary header, so a length of 0 gives an empty AID and
            // an empty hex string.
            aid = new byte[aidLen];
            unpacker.readPayload(aid);
            unpacker.close();
        } catch (IOException e) {
            // Fields parsed before a failure keep their values, and later ones keep their
            // defaults. If the status read fails, for example, status stays 0 and getAidHex
            // returns null.
            Logger.e("BleSwitchCardRsp", "Exception:" + e.getMessage());
        }
    }

    public short getStatus() {
        return status;
    }

    public String getAidHex() {
        if (aid == null) return null;
        return ByteUtil.toHexString(aid);
    }

    @Override
    public int getCommandId() {
        return 137;
    }
}
