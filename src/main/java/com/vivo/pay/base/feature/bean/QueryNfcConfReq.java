/*
 * Builds the request for command 27, which asks for NFC configuration values by sub-tag. toPayload
 * pairs each sub-tag with the value at the same index, or "" when there is none, and passes each
 * pair to HexStrTlv.newTlvStrWithEmpty. It joins the results, wraps them in an outer 7F04 TLV and
 * converts the hex to bytes. It then packs those bytes as a MessagePack binary field, followed by
 * an empty binary field.
 */
package com.vivo.pay.base.feature.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.HexStrTlv;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class QueryNfcConfReq extends NfcRequest {

    @NonNull
    public final List<String> subTags;
    @Nullable
    public final List<String> subValues;

    /**
     * Both lists are stored as given; subValues may be null or shorter than subTags.
     */
    public QueryNfcConfReq(@NonNull List<String> subTag, @Nullable List<String> subValues) {
        this.subTags = subTag;
        this.subValues = subValues;
    }

    @Override
    public int getCommandId() {
        return 27;
    }

    @Override
    public byte[] toPayload() {
        byte[] payload;
        MessageBufferPacker msgPack = MessagePack.newDefaultBufferPacker();
        try {
            StringBuilder subTlvBuilder = new StringBuilder();
            for (int i = 0; i < subTags.size(); i++) {

                // A tag with no matching value gets "" from getSubValue, so values are matched to
                // tags by index only.
                subTlvBuilder.append(HexStrTlv.newTlvStrWithEmpty(subTags.get(i), getSubValue(i)));
            }

            String strTlv = HexStrTlv.newTlvStr("7F04", subTlvBuilder.toString());
            byte[] binStrTlv = ByteUtil.toByteArray(strTlv);
            writeBinaryPayload(msgPack, binStrTlv);

            msgPack.packBinaryHeader(0); // empty trailing binary field

        } catch (IOException e) {
            // A packing failure is only logged; whatever was packed before it is still returned
            // below.
            Logger.e("QueryNfcConfReq", "pack error:" + e);
        }

        payload = msgPack.toByteArray();
        Logger.d("QueryNfcConfReq", "toPayload:" + ByteUtil.toHexString(payload));

        try {
            msgPack.close();
        } catch (IOException e) {
            Logger.e("QueryNfcConfReq", "close error:" + e);
        }

        return payload;
    }

    private void writeBinaryPayload(MessageBufferPacker msgPack, byte[] payload) throws IOException {
        // A null or empty array still writes a zero-length binary header, so the field stays
        // present for the receiver.
        if (payload == null || payload.length == 0) {
            msgPack.packBinaryHeader(0);
            return;
        }
        msgPack.packBinaryHeader(payload.length);
        msgPack.writePayload(payload);
    }

    public final String getSubValue(int index) {
        // Example: subTags ["20","21"] with subValues null returns "" for both indexes; with
        // subValues ["x"], index 1 also returns "".
        if (subValues == null || subValues.isEmpty() || index < 0 || index >= subValues.size()) {
            return "";
        }
        return subValues.get(index);
    }
}
