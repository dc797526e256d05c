/*
 * Encodes RF configuration items as a MessagePack payload for command 8. The payload is an array
 * header with the item count, then one key byte and one binary value per item. The list comes from
 * the given LiteRFConfig.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.pay.base.blebiz.bean.LiteRFConfig;
import com.vivo.pay.base.blebiz.bean.LiteRFItem;
import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import java.io.IOException;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class BleRFParamReq extends NfcRequest {

    private List<LiteRFItem> items;

    public BleRFParamReq() {
    }

    public BleRFParamReq(LiteRFConfig config) {
        this.items = config.getItems();
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

        byte[] payload;

        try {
            packer.packArrayHeader(items.size());
            for (LiteRFItem item : items) {
                // Only the first byte of the converted key is packed, so a key that converts to
                // two bytes, such as 0x0A 0x0B, is sent as 0x0A.
                packer.packByte(ByteUtil.toByteArray(item.getKey())[0]);
                byte[] value = ByteUtil.toByteArray(item.getValue());
                packer.packBinaryHeader(value.length);
                packer.writePayload(value);
            }

            payload = packer.toByteArray();
        } catch (IOException e) {
            Logger.e("BleRFParamReq", "Exception:" + e.getMessage());
            // On a packing failure the payload is empty rather than partial.
            payload = new byte[0];
        }
        return payload;
    }

    @Override
    public int getCommandId() {
        return 8;
    }
}
