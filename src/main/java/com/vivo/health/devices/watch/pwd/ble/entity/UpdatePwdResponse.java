/*
 * Response with command id 129 (request id 1 plus 128); readPayload reads nothing, so the result
 * shows only in the inherited code.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 更改密码的Java Bean
 *
 */
public class UpdatePwdResponse extends PwdBleResponse {

    @Override
    public String toString() {
        return "UpdatePwdResponse{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {

    }
    @Override
    public int getCommandId() {
        return 129;
    }

}
