/*
 * Incoming sync message with command id 2 under business id 14 whose payload is an int result code
 * followed by a password string.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleSyncRequest;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 收到设置密码/修改密码通知的Java Bean
 *
 */
public class SyncUpdatePwdRequest extends PwdBleSyncRequest {

    /**
     * 设置/修改密码的结果码
     */
    public int code;
    /**
     * 密码
     */
    public String password;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // Order matters: the int comes first, then the string, matching the payload layout.
        this.code = unpacker.unpackInt();
        this.password = unpacker.unpackString();
    }

    /**
     * Only code is printed; password is left out of the text.
     */
    @Override
    public String toString() {
        return "SyncUpdatePwdRequest{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public int getCommandId() {
        return 2;
    }

}
