/*
 * Response with command id 136 under business id 14; readPayload reads nothing, so toString shows
 * only the inherited code and the superclass text.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleResponse;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 取消设置加密的Java Bean
 *
 */
public class CancelPwdSettingResponse extends PwdBleResponse {

    @Override
    public String toString() {
        return "CancelPwdSettingResponse{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {

    }
    @Override
    public int getCommandId() {
        // 136 is request id 8 plus 128, the same offset every response id here has over its
        // request id.
        return 136;
    }

}
