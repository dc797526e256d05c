/*
 * Watch answer to the end request of the version 2 receiving transfer. Its payload is a single
 * MessagePack value, read as the result code.
 */
package com.vivo.health.devices.watch.file.message.v2.rcvd;

import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * The watch ended the transfer. Layout: code.
 */
public class RcvdEndResponseV2 extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        // Any parse error is only printed, so a bad payload raises nothing to the caller.
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(payload)) {
            unpackCode(unpacker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getBusinessId() {
        return RcvdProtocolV2.BID;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(RcvdProtocolV2.CMD_END);
    }
}
