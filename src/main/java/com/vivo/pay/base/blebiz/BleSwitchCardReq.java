/*
 * Builds the command 9 request that selects a card by AID, with an 8000 ms timeout. The
 * MessagePack payload has three fields in order: the AID as binary, a mode byte (1 from both
 * string constructors), and extra data as binary.
 */
package com.vivo.pay.base.blebiz;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BleSwitchCardReq extends NfcRequest {

    private byte[] aid;

    private byte mode;

    private byte[] extraData;

    public BleSwitchCardReq() {

    }

    public BleSwitchCardReq(String aidHex) {
        if (TextUtils.isEmpty(aidHex)) {
            // An empty or null AID is sent as a zero-length binary field, not left out.
            aid = new byte[0];
        } else {
            aid = ByteUtil.toByteArray(aidHex);
        }
        this.mode = (byte) 1;
        setTimeoutMs(8000);
    }

    public BleSwitchCardReq(String aidHex, byte[] extraData) {
        this(aidHex);
        this.extraData = extraData;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

        byte[] payload;

        try {
            packer.packBinaryHeader(aid.length);
            packer.writePayload(aid);
            packer.packByte(this.mode);
            if (extraData != null && extraData.length > 0) {
                packer.packBinaryHeader(extraData.length);
                packer.writePayload(extraData);
            } else {
                // An empty binary keeps the payload at three fields whether or not extra data was
                // given.
                packer.packBinaryHeader(0);
            }
            payload = packer.toByteArray();
        } catch (IOException e) {
            Logger.e("BleSwitchCardReq", "Exception:" + e.getMessage());
            // Unlike BleRFParamReq, a failure returns whatever was packed before it, not an empty
            // array.
            payload = packer.toByteArray();
        }
        return payload;
    }

    @Override
    public int getCommandId() {
        return 9;
    }
}
