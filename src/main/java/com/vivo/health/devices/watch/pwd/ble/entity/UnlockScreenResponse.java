/*
 * Response with command id 133 (request id 5 plus 128); readPayload reads nothing, so the result
 * shows only in the inherited code.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 解除锁屏功能的Java Bean
 *
 */
public class UnlockScreenResponse extends PwdBleResponse {

    @Override
    public String toString() {
        return "UnlockScreenResponse{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {

    }
    @Override
    public int getCommandId() {
        return 133;
    }

}
