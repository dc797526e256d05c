/*
 * Sync message the watch starts to report a raise-to-wake change, command 6; the phone decodes an
 * int status code followed by a boolean state.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleSyncRequest;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:  抬手亮屏同步请求
 */
public class SyncRaiseScreenOnRequest extends DisplayBleSyncRequest {

    public int statusCode;

    public boolean state;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // The status int comes first and the boolean second; reading them in the other order
        // breaks decoding.
        statusCode = unpacker.unpackInt();
        state = unpacker.unpackBoolean();
    }

    @Override
    public int getCommandId() {
        return 6;
    }

    @Override
    public String toString() {
        return "SyncRaiseScreenOnRequest{" +
                "code=" + statusCode +
                ", state=" + state +
                "} " + super.toString();
    }
}
