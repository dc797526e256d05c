/*
 * Builds a short MessagePack payload for a Mifare card update sent with business id 0x11 and
 * command id 0x03. The payload holds the card's aid, its name and its background; getCardInfo
 * returns the same record.
 */
package com.vivo.pay.base.ble.bean;

import android.text.TextUtils;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class UpdateMifareRequest extends NfcRequest implements IUpdateRequest {

    private BleCardInfo cardInfo;

    public UpdateMifareRequest() { }

    public UpdateMifareRequest(BleCardInfo mCardInfo){
        cardInfo = mCardInfo;
    }

    @Override
    public byte[] toPayload(){
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

        // The aid conversion sits outside the try, so anything it throws propagates to the caller
        // instead of reaching the IOException handler.
        byte[] aidBytes = ByteUtil.toByteArray(cardInfo.aid);
        try {
            packer.packBinaryHeader(aidBytes.length);
            packer.writePayload(aidBytes);
            // An empty or null name or background is written back to cardInfo as "" before
            // packing, so serializing changes the shared card record.
            if(TextUtils.isEmpty(cardInfo.cardName)){
                cardInfo.cardName = "";
            }
            packer.packString(cardInfo.cardName);
            if(TextUtils.isEmpty(cardInfo.cardBg)){
                cardInfo.cardBg = "";
            }
            packer.packString(cardInfo.cardBg);
        } catch (IOException e) {
            Logger.e("UpdateMifareRequest","Exception:" +e.getMessage());
        }

        // The payload is logged through ByteUtil.toHexString, and the return calls toByteArray a
        // second time.
        Logger.d("UpdateMifareRequest","toPayload: " + ByteUtil.toHexString(packer.toByteArray()));
        return packer.toByteArray();
    }

    @Override
    public BleCardInfo getCardInfo(){
        return cardInfo;
    }

    @Override
    public int getBusinessId() {
        return 0x11;
    }

    @Override
    public int getCommandId() {
        return 0x03;
    }
}
