/*
 * Reply to the raise-to-wake query, command 131, which is the query's 3 plus 128, the same offset
 * every reply in this package uses; it carries a single boolean state.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:抬腕亮屏查询结果回复
 */
public class QueryRaiseScreenOnResponse extends DisplayBleResponse {
    public boolean state;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // The payload is just this one boolean, and no other field is read.
        state = unpacker.unpackBoolean();
    }

    @Override
    public int getCommandId() {
        return 131;
    }

    @Override
    public String toString() {
        return "QueryRaiseScreenOnResponse{" +
                "state=" + state +
                ", code=" + code +
                "} " + super.toString();
    }
}
