/*
 * Base for NFC requests whose payload is one JSON string wrapped as a MessagePack string.
 * Subclasses supply the text and a log tag.
 */
package com.vivo.pay.base.blebiz;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.pay.base.secard.util.ByteUtil;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

/**
 * 使用Json作为数据交互Payload的Request基类
 */

public abstract class NfcJsonRequest extends NfcRequest {
    public final String json;

    public NfcJsonRequest(String json) {
        this.json = json;
        // Every JSON request starts with priority -1 through the base class setter.
        setPriority(-1);
    }

    // 子类必须返回TAG
    public abstract String getTag();

    /**
     * The whole JSON text becomes one MessagePack string value. If packing fails, the error is
     * logged and null is returned, and the packer is closed either way.
     */
    @Override
    public byte[] toPayload() {
        byte[] data = null;
        MessageBufferPacker packer = null;
        try {
            Logger.i(getTag(), "json is :" + json);
            packer = MessagePack.newDefaultBufferPacker();
            packer.packString(json);
            data = packer.toByteArray();
        } catch (Exception e) {
            Logger.e(getTag(), "IOException:" + e.getMessage());
        }finally {
            try {
                if(packer != null) {
                    packer.close();
                }
            } catch (Exception e) {
                Logger.e(getTag(), "IOException:" + e.getMessage());
            }
        }
        Logger.d(getTag(), "toPayload: " + ByteUtil.toHexString(data));
        return data;
    }

}
