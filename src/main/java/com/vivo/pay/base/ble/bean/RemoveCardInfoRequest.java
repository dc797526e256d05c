/*
 * Removal request whose payload is an aid, converted by ByteUtil to bytes and packed as one
 * msgpack binary value, under business id 17 and command id 5.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/*
 * 下发卡片移除请求。Aid号设置
 */
public class RemoveCardInfoRequest extends NfcRequest {

    /**
     * Leaves cardInfoBytes null, so toPayload would throw NullPointerException, which its
     * IOException handler does not catch.
     */
    public RemoveCardInfoRequest() {
    }
    public RemoveCardInfoRequest(String aid) {
        // The aid string is converted once here; toPayload sends these bytes unchanged.
        cardInfoBytes = ByteUtil.toByteArray(aid);
    }
    /* 卡信息 */
    private byte[] cardInfoBytes;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker msgPack = MessagePack.newDefaultBufferPacker();
        try {
            // Writes the binary length header first and then the raw bytes, which is what a
            // msgpack reader expects for one bin value.
            msgPack.packBinaryHeader(cardInfoBytes.length);
            msgPack.writePayload(cardInfoBytes);
            msgPack.close();
        } catch (IOException e) {
            Logger.d("RemoveCardInfoRequest", "toPayload: IOException  msg = " + e.getMessage());
        }
        return msgPack.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 17;
    }

    @Override
    public int getCommandId() {
        return 5;
    }
}
