/*
 * Acknowledgement of the raise-to-wake update, command 129; readPayload reads nothing, so only the
 * inherited code is filled, and DisplayLogic takes the new state from its request instead.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * @类描述:设置抬手亮屏返回
 */
public class UpdateRaiseScreenOnResponse extends DisplayBleResponse {
    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {

    }

    @Override
    public int getCommandId() {
        return 129;
    }

    @Override
    public String toString() {
        return "UpdateRaiseScreenOnResponse{" +
                "code=" + code +
                "} " + super.toString();
    }
}
