/*
 * Builds the MessagePack payload for a bus-card update sent with business id 0x11 and command id
 * 0x02. The three-argument constructor stores the card record, the parse detail and the HCI event.
 * toPayload then reads them in a fixed field order, so the receiving side must decode the fields
 * in that same order. getCardInfo returns the same card record the payload was built from.
 */
package com.vivo.pay.base.ble.bean;

import android.text.TextUtils;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.util.Utils;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class UpdateBuscardRequest extends NfcRequest implements IUpdateRequest {
    //公交卡信息
    private BleCardInfo cardInfo;

    //解析帧数据
    private BleParseDetail parseDetail;

    //HCI相关信息
    private BleParserHciEvent hciEvent;

    /**
     * Leaves all three fields null; toPayload dereferences each of them, so it needs an instance
     * made by the three-argument constructor.
     */
    public UpdateBuscardRequest() {

    }

    /**
     * A null or empty cardBg is replaced with "" on the passed object itself, because cardInfo
     * keeps that same reference; a null mBleCardInfo fails on the first line. The request timeout
     * is set to 8000 ms through the inherited setTimeoutMs.
     */
    public UpdateBuscardRequest(BleCardInfo mBleCardInfo, BleParseDetail mParseDetail, BleParserHciEvent mHciEvents){
        if(TextUtils.isEmpty(mBleCardInfo.cardBg)){
            mBleCardInfo.cardBg="";
        }
        cardInfo = mBleCardInfo;
        parseDetail = mParseDetail;
        hciEvent = mHciEvents;
        setTimeoutMs(8000L);
    }

    @Override
    public byte[] toPayload(){
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            // Field order: aid as binary, card name, card background, parsed strings as an array
            // of binaries, two position triples, three HCI entries, then the HCI data string.
            byte[] aidBytes = ByteUtil.toByteArray(cardInfo.aid);
            packer.packBinaryHeader(aidBytes.length);
            packer.writePayload(aidBytes);
            Utils.checkAndPackString(packer,cardInfo.cardName);
            Utils.checkAndPackString(packer,cardInfo.cardBg);

            // The array header carries the list size, then each string is converted by
            // ByteUtil.toByteArray and written as its own binary, so an empty list yields a
            // zero-length array with no elements after it.
            int parsePostsize = parseDetail.parsedStrings.size();
            packer.packArrayHeader(parsePostsize);
            for (String detail : parseDetail.parsedStrings) {
                byte[] parseDetails = ByteUtil.toByteArray(detail);
                packer.packBinaryHeader(parseDetails.length);
                packer.writePayload(parseDetails);
            }

            // Each value is narrowed to a 16-bit short that keeps only the low 16 bits; for
            // example 70000 becomes 4464 and 40000 becomes -25536.
            packer.packShort((short) parseDetail.firstPos.getStart());
            packer.packShort((short) parseDetail.firstPos.getEnd());
            packer.packShort((short) parseDetail.firstPos.getStep());

            // A missing second position is still sent as three zero shorts, so the layout has the
            // same number of fields with or without it.
            if(parseDetail.secondPos != null){
                packer.packShort((short) parseDetail.secondPos.getStart());
                packer.packShort((short) parseDetail.secondPos.getEnd());
                packer.packShort((short) parseDetail.secondPos.getStep());
            }else {
                packer.packShort((short) 0);
                packer.packShort((short) 0);
                packer.packShort((short) 0);
            }

            // HCI positions pack their flag (type) as a single byte, unlike parse positions. All three
            // HCI positions must be present. Only their compare data (value) may be empty, and empty data
            // is sent as a zero-length binary.
            packer.packByte(hciEvent.firstPos.getFlag());
            packer.packShort((short) hciEvent.firstPos.getOffset());
            packer.packShort((short) hciEvent.firstPos.getLength());
            if (!TextUtils.isEmpty(hciEvent.firstPos.getValue())) {
                byte[] compareByte = ByteUtil.toByteArray(hciEvent.firstPos.getValue());
                packer.packBinaryHeader(compareByte.length);
                packer.writePayload(compareByte);
            } else {
                packer.packBinaryHeader(0);
            }

            packer.packByte(hciEvent.secondPos.getFlag());
            packer.packShort((short) hciEvent.secondPos.getOffset());
            packer.packShort((short) hciEvent.secondPos.getLength());
            if (!TextUtils.isEmpty(hciEvent.secondPos.getValue())) {
                byte[] compareByte = ByteUtil.toByteArray(hciEvent.secondPos.getValue());
                packer.packBinaryHeader(compareByte.length);
                packer.writePayload(compareByte);
            } else {
                packer.packBinaryHeader(0);
            }

            packer.packByte(hciEvent.thirdPos.getFlag());
            packer.packShort((short) hciEvent.thirdPos.getOffset());
            packer.packShort((short) hciEvent.thirdPos.getLength());
            if (!TextUtils.isEmpty(hciEvent.thirdPos.getValue())) {
                byte[] compareByte = ByteUtil.toByteArray(hciEvent.thirdPos.getValue());
                packer.packBinaryHeader(compareByte.length);
                packer.writePayload(compareByte);
            } else {
                packer.packBinaryHeader(0);
            }

            // hciData closes the payload as a MessagePack string after the three HCI entries.
            packer.packString(hciEvent.hciData);

            packer.close();
        } catch (IOException e) {
            // An IOException is only logged; the method still returns whatever bytes the packer
            // holds at that point.
            Logger.e("UpdateBuscardRequest","Exception:" +e.getMessage());
        }

        return packer.toByteArray();
    }

    @Override
    public BleCardInfo getCardInfo(){
        return cardInfo;
    }

    @Override
    public int getBusinessId() {
        // Business id 0x11 with command id 0x02 selects this request; the Mifare update uses the
        // same business id with command 0x03.
        return 0x11;
    }

    @Override
    public int getCommandId() {
        return 0x02;
    }
}
