/*
 * Read request that packs one int id as its payload, under business id 17 and command id 7.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 读取公交卡请求
 */
public class ReadMifareRequest extends NfcRequest {
    public ReadMifareRequest() {
    }
    /**
     * Sets an 18000 ms timeout; the no-argument constructor sets none and leaves the id at 0.
     */
    public ReadMifareRequest(int mId) {
        mifareId = mId;
        setTimeoutMs(18000L);
    }
    private int mifareId;
    @Override
    public byte[] toPayload() {
        MessageBufferPacker msgPack = MessagePack.newDefaultBufferPacker();
        try {
            // msgpack uses the shortest encoding for the value, so an id of 5 becomes the single
            // byte 0x05.
            msgPack.packInt(mifareId);
            msgPack.close();
        } catch (IOException e) {
            Logger.e("ReadMifareRequest", "Exception:" + e.getMessage());
        }
        // toByteArray is called once for the log and again for the return; both calls give the
        // same bytes.
        Logger.d("ReadMifareRequest", "ReadMifareRequest toPayload: mId = " + ByteUtil.toHexString(msgPack.toByteArray()));
        return msgPack.toByteArray();
    }

    public int getMifareId() {
        return mifareId;
    }

    @Override
    public int getBusinessId() {
        return 17;
    }

    @Override
    public int getCommandId() {
        return 7;
    }
}
