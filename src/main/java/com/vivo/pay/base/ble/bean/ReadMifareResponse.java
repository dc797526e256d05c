/*
 * Parses the read reply into a MifareCardData with 16 selector slots. The reply holds a result
 * code, then, for codes 0 and 239 only, the uid, an array of index/type/data selectors, an
 * encryption byte and the card type. For any other code only resultCode is set, and the selector
 * list stays empty.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.NfcResponse;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 读取公交卡应答
 */
public class ReadMifareResponse extends NfcResponse {
    private short resultCode;

    /**
     * Returns the raw type; when parsing succeeded its selectors are a List of MifareSelector with
     * exactly 16 entries.
     */
    public MifareCardData getCardData() {
        return cardData;
    }

    /**
     * Created once per response object, so a second parsePayload call would append another 16
     * placeholders after the first set.
     */
    private MifareCardData<List<MifareSelector>> cardData = new MifareCardData<>(new LinkedList<>());

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker msgUnpack = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            resultCode = msgUnpack.unpackShort();
            // Only these two codes carry card data; any other code skips straight to close.
            if (resultCode == 0
                    || resultCode == 239) {
                // The uid length comes from the binary header, and exactly that many bytes are
                // read into a new array.
                int uidSize = msgUnpack.unpackBinaryHeader();
                cardData.uid = new byte[uidSize];
                msgUnpack.readPayload(cardData.uid);
                Logger.d("ReadMifareResponse", "parsePayload: ret = " + resultCode + ", uid = " + ByteUtil.toHexString(cardData.uid));
                // 初始化空选字
                addEmptySelectors();
                int arraySize = msgUnpack.unpackArrayHeader();
                for (int i = 0; i < arraySize; i++) {
                    MifareSelector selector = new MifareSelector();
                    selector.index = msgUnpack.unpackByte();
                    selector.type = msgUnpack.unpackByte();
                    int selectorSize = msgUnpack.unpackBinaryHeader();
                    selector.selectorData = msgUnpack.readPayload(selectorSize);
                    // set replaces the placeholder at the selector's index, so the list keeps 16
                    // items. A negative or too-large index throws
                    // IndexOutOfBoundsException, which is not caught here.
                    cardData.selectors.set(selector.index, selector);
                    Logger.d("ReadMifareResponse", "parsePayload: index = " + selector.index + ", type = " + selector.type
                            + ", selector = " + ByteUtil.toHexString(selector.selectorData));
                }
                // Only the value 1 counts as encrypted; 0, 2 or any other byte gives false.
                cardData.encryptFlag = (msgUnpack.unpackByte() == 1);
                cardData.cardType = msgUnpack.unpackShort();
                Logger.d("ReadMifareResponse", "parsePayload: encrypt = " + cardData.encryptFlag + ", cardType = " + cardData.cardType);
            }
            // Reached only when nothing threw; after an IOException the unpacker is left open and
            // the fields keep what was parsed before the error.
            msgUnpack.close();
        } catch (IOException e) {
            Logger.e("ReadMifareResponse", "Exception:" + e.getMessage());
        }
    }

    /**
     * Puts the same MifareSelector object into all 16 slots, so changing one placeholder's fields
     * would show in every slot not yet replaced.
     */
    private void addEmptySelectors() {
        MifareSelector selector = new MifareSelector();
        for (int i = 0; i < 16; i++) {
            cardData.selectors.add(i, selector);
        }
    }

    public short getResultCode() {
        return resultCode;
    }

    @Override
    public int getBusinessId() {
        return 17;
    }

    @Override
    public int getCommandId() {
        return 135;
    }
}
