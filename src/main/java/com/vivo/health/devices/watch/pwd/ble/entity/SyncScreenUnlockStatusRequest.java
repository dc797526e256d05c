/*
 * Incoming sync message with command id 7 under business id 14 whose payload is an int result code
 * followed by a boolean lock state; toString prints both.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleSyncRequest;

import java.io.IOException;

import org.msgpack.core.MessageUnpacker;

/**
 * 收到解除锁屏成功/锁屏的Java Bean
 *
 */
public class SyncScreenUnlockStatusRequest extends PwdBleSyncRequest {

    /**
     * 解除锁屏的结果码
     */
    public int code;

    /**
     * 当前锁屏状态 true 已锁屏; false 未锁屏
     */
    public boolean locked;

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        // Fields are read in payload order, int first and then boolean; swapping the two calls
        // makes unpackInt meet a boolean and throw.
        this.code = unpacker.unpackInt();
        this.locked = unpacker.unpackBoolean();
    }

    @Override
    public String toString() {
        return "SyncScreenUnlockStatusRequest{" +
                "code=" + code +
                ", lock=" + locked +
                "} " + super.toString();
    }

    @Override
    public int getCommandId() {
        return 7;
    }

}
