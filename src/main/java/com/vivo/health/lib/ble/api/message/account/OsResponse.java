/*
 * Response with bid 1 and cid Constants.c_os that reads the OS name, an int version and a support
 * flag from the payload, in that order.
 */
package com.vivo.health.lib.ble.api.message.account;

import com.vivo.health.lib.ble.api.Constants;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

@Deprecated
public class OsResponse extends Response {
    public String osName;
    public int osVersion;
    public boolean supported;

    @Override
    public int getCommandId() {
        return Constants.c_os;
    }

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload);
        try {
            // The code field is not read here. A failed read leaves that field and the later ones
            // at their defaults of null, 0 and false.
            osName = unpacker.unpackString();
            osVersion = unpacker.unpackInt();
            supported = unpacker.unpackBoolean();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return 1;
    }
}
