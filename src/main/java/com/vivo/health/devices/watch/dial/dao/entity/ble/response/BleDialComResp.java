/*
 * Base for dial responses read from a MessagePack payload: parsePayload reads the status code
 * first, then lets the subclass parseBody continue on the same unpacker, and records any decode
 * error instead of throwing.
 */
package com.vivo.health.devices.watch.dial.dao.entity.ble.response;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessagePackException;
import org.msgpack.core.MessageUnpacker;

public abstract class BleDialComResp extends Response {

    protected abstract void parseBody(MessageUnpacker unPacker) throws IOException;

    protected abstract int getRespType();

    private boolean parseFailed;

    @Override
    public void parsePayload(final byte[] payload) {
        // Cleared first so that a reused instance does not report an earlier failure.
        parseFailed = false;
        try (MessageUnpacker unPacker = MessagePack.newDefaultUnpacker(payload, 0, payload.length)) {
            unpackCode(unPacker);
            parseBody(unPacker);
        } catch (IOException | MessagePackException e) {
            // mark the response as not successful
            parseFailed = true;
        }
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(getRespType());
    }

    @Override
    public int getBusinessId() {
        return 1;
    }

    public boolean isSuccess2() {
        // True only when decoding finished and the status code is 0.
        return !parseFailed && code == 0;
    }
}
