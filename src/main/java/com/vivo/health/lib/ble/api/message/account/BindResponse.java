/*
 * Response with bid 1 and cid Constants.c_bind. It is registered in MessageRegister without
 * MsgPackData, so parse creates it with its no-arg constructor and then calls parsePayload.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@Deprecated
public class BindResponse extends Response {
    public String accountId;
    public String accessToken;
    public String nickname;
    public String avatarUrl;
    public String region;
    public int status;
    public boolean bound;

    @Override
    public int getCommandId() {
        return Constants.c_bind;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        // Reads five strings, an int and a boolean in fixed order and skips the code field. If a
        // read fails, that field and the later ones keep their defaults.
        try {
            accountId = unpacker.unpackString();
            accessToken = unpacker.unpackString();
            nickname = unpacker.unpackString();
            avatarUrl = unpacker.unpackString();
            region = unpacker.unpackString();
            status = unpacker.unpackInt();
            bound = unpacker.unpackBoolean();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 1;
    }
}
