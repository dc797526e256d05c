/*
 * Request with bid 1 and cid 2 whose payload is appId and then bindToken as msgpack strings. It is
 * not annotated MsgPackData, so only toPayload defines its layout, and on IOException the packer's
 * bytes so far are returned.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

@Deprecated
public class BindRequest extends Request {

    public String appId;
    public String bindToken;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packString(appId)
                    .packString(bindToken);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return packer.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
