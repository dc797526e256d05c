/*
 * Acknowledgement of the screen-off time update, command 130; it reads no payload, so DisplayLogic
 * keeps the index it sent rather than one from the watch.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:更改熄屏时间返回
 */
public class UpdateScreenOffTimeResponse extends DisplayBleResponse {
    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {

    }

    @Override
    public int getCommandId() {
        return 130;
    }

    @Override
    public String toString() {
        return "UpdateScreenOffTimeResponse{" +
                "code=" + code +
                "} " + super.toString();
    }
}
