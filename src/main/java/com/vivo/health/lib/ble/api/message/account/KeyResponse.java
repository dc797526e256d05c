/*
 * Response with bid 1 and cid Constants.c_key whose parsePayload reads a single msgpack string
 * into key and leaves the inherited code unread.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@Deprecated
public class KeyResponse extends Response {
    public String key;

    @Override
    public int getCommandId() {
        return Constants.c_key;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // If the read fails, key stays null and the exception is only printed.
            key = unpacker.unpackString();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 1;
    }
}
