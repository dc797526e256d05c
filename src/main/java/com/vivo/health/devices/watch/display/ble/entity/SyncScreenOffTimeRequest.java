/*
 * Sync message the watch starts to report a screen-off time change, command 5; the phone decodes
 * an int status code, then an int index.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleSyncRequest;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:  更改熄屏时间同步请求
 */
public class SyncScreenOffTimeRequest extends DisplayBleSyncRequest {


    public int statusCode;

    public int index;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // Both fields are ints, so reading them in swapped order would still decode without error
        // but would mix up code and index.
        statusCode = unpacker.unpackInt();
        index = unpacker.unpackInt();
    }

    @Override
    public int getCommandId() {
        return 5;
    }

    @Override
    public String toString() {
        return "SyncScreenOffTimeRequest{" +
                "code=" + statusCode +
                ", index=" + index +
                "} " + super.toString();
    }
}
