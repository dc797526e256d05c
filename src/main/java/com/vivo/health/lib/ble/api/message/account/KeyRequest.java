/*
 * Request with bid 1 and cid 4 whose payload is keyType as a msgpack int followed by keyValue as a
 * string. msgpack stores the int in the smallest form that holds it, so a small keyType takes one
 * byte.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

@Deprecated
public class KeyRequest extends Request {
    public int keyType;
    public String keyValue;

    @Override
    public byte[] toPayload() {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(keyType)
                    .packString(keyValue);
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
        return 4;
    }
}
