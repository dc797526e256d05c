/*
 * Incoming sync message with command id 4 under business id 14 whose payload is a single
 * MessagePack int, read into this class's own code field.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleSyncRequest;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 收到关闭密码通知的Java Bean
 *
 */
public class SyncClosePwdRequest extends PwdBleSyncRequest {

    /**
     * 关闭密码的结果码
     */
    public int code;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // Reads exactly one int; any further payload values stay unread.
        this.code = unpacker.unpackInt();
    }

    @Override
    public String toString() {
        return "SyncClosePwdRequest{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public int getCommandId() {
        return 4;
    }

}
