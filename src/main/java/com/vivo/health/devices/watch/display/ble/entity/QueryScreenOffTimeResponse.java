/*
 * Reply to the screen-off time query, command 132, carrying one int index that DisplayLogic stores
 * as the device's screenOffTimeIndex.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:  查询熄屏时间返回
 */
public class QueryScreenOffTimeResponse extends DisplayBleResponse {

    public int index;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // The whole payload is a single packed int, taken as is with no range check.
        index = unpacker.unpackInt();
    }

    @Override
    public int getCommandId() {
        return 132;
    }

    @Override
    public String toString() {
        return "QueryScreenOffTimeResponse{" +
                "index=" + index +
                ", code=" + code +
                "} " + super.toString();
    }
}
