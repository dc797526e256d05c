/*
 * Decodes the device's reply for command 155 into an ok flag, an NFC model string and a multi-chip
 * flag. When the base response reports success, parsePayload reads a result byte, then a binary
 * field holding 7F04 TLV data. It splits that data into sub-TLVs and hands each one to
 * parseSubData, which fills nfcModel for tag 20 and multiChip for tag 21. Every failure path
 * writes errorMsg instead of throwing, and any message left there is logged at the end.
 */
package com.vivo.pay.base.feature.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.pay.base.blebiz.NfcResponse;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.feature.util.TlvParseUtils;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.HexStrTlv;
import com.vivo.wallet.common.utils.HexUtils;

import java.util.List;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class QueryNfcConfRsp extends NfcResponse {
    /**
     * Set to true only when the first unpacked byte is 0.
     */
    public boolean resultOk = false;

    //失败的错误信息
    public String errorMsg = null;
    /**
     * Stays null unless a tag 20 sub-TLV was parsed.
     */
    public String nfcModel = null;
    /**
     * Boxed so that null can mean the reply had no tag 21 sub-TLV.
     */
    public Boolean multiChip = null;

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getNfcModel() {
        return nfcModel;
    }

    public Boolean getMultiChip() {
        return multiChip;
    }

    /**
     * 需要catch住的
     *
     * @param subTag 子TAG
     * @param subHex 子数据（十六进制）
     */
    public final void parseSubData(@NonNull String subTag, @Nullable String subHex) {
        if ("20".equals(subTag)) {
            // The hex sub-data is turned into bytes and read as text with the platform default
            // charset.
            nfcModel = new String(ByteUtil.toByteArray(subHex));
            Logger.i("QueryNfcConfRsp", "parseSubData: mNfcModel = " + nfcModel);
        } else if ("21".equals(subTag)) {
            byte[] bytes = ByteUtil.toByteArray(subHex);
            // Only the first byte is read, and only the value 1 means true; an exception here is
            // caught per entry by parsePayload.
            multiChip = bytes[0] == 1;
            Logger.i("QueryNfcConfRsp", "parseSubData: mIsMultiChip = " + multiChip);
        } else {
            // An unknown tag sets errorMsg but does not stop parsing of the other sub-TLVs.
            errorMsg = "parseSubData error: unknown subTag " + subTag;
        }
    }

    public boolean getResultOk() {
        return resultOk;
    }

    @Override
    public int getCommandId() {
        return 155;
    }


    @Override
    public void parsePayload(byte[] rspData) {
        Logger.d("QueryNfcConfRsp", "parsePayload: payload = " + ByteUtil.toHexString(rspData));
        if (isSuccess()) {
            try {
                MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(rspData, 0, rspData.length);

                // A non-zero byte leaves resultOk false, but the TLV data is still parsed.
                resultOk = unpacker.unpackByte() == 0;

                //7F04 tlv
                int lenTlvData = unpacker.unpackBinaryHeader();
                if (lenTlvData > 0) {
                    byte[] tempTlvValue = unpacker.readPayload(lenTlvData);
                    // The bytes are turned into hex and wrapped with tag 7F04 through HexStrTlv.
                    // The 7F04 value is then read back and decoded to bytes for TlvParseUtils.
                    String strTlv = HexStrTlv.newTlv("7F04", ByteUtil.toHexString(tempTlvValue)).getValue("7F04");
                    byte[] binTlv = HexUtils.fromHex(strTlv);
                    List<TlvParseUtils.Tlv> lists = TlvParseUtils.parseTlvData(binTlv, 0, 1);
                    for (TlvParseUtils.Tlv tlv : lists) {
                        String subTag = tlv.getTag();
                        String subData = tlv.getValue();
                        // A try per entry lets one bad sub-TLV fail alone; errorMsg keeps only the
                        // last failure.
                        try {
                            parseSubData(subTag, subData);
                        } catch (Exception e) {
                            errorMsg = "parsePayload error1: " + e;
                        }
                    }

                } else {
                    errorMsg = "parsePayload error2: the length of tlv is 0";
                }
            } catch (Exception exception) {
                errorMsg = "parsePayload error3: " + exception;
            }
        } else {
            errorMsg = "parsePayload error4: not success";
        }

        // errorMsg is never cleared here, so a message from any failure above is logged once.
        if (!TextUtils.isEmpty(errorMsg)) {
            Logger.e("QueryNfcConfRsp", errorMsg);
        }
    }

    @Override
    public String toString() {
        return super.toString() + ", mNfcModel = " + nfcModel + ", mIsMultiChip = " + multiChip + ", mErrorMsg = " + errorMsg;
    }
}
