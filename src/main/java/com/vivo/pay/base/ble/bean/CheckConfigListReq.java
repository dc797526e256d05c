/*
 * Request for command 10 whose payload is one msgpack short; its business id comes from
 * NfcRequest.
 */
package com.vivo.pay.base.ble.bean;

import com.vivo.pay.base.blebiz.NfcRequest;
import com.vivo.pay.base.common.util.Logger;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class CheckConfigListReq extends NfcRequest {
    public CheckConfigListReq() {

    }
    /**
     * Left at 0 when the no-argument constructor is used.
     */
    private short requestValue;

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public CheckConfigListReq(Short value){
        requestValue = value;
    }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker msgPack = MessagePack.newDefaultBufferPacker();
        try {
            msgPack.packShort(requestValue);
        } catch (IOException e) {
            Logger.e("CheckConfigListReq", "Exception:" + e.getMessage());
        }
        // The packer is not closed before its bytes are taken; toByteArray flushes the buffered
        // bytes.
        return msgPack.toByteArray();
    }

    @Override
    public int getCommandId() {
        return 10;
    }
}
