/*
 * Reply with command id 130 (sync id 2 plus 128) that packs the inherited code as its only payload
 * value.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleSyncResponse;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * 为响应设置密码/修改密码通知时回复给底层的Java Bean
 *
 */
public class SyncUpdatePwdResponse extends PwdBleSyncResponse {

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        packer.packInt(code);
    }

    @Override
    public String toString() {
        return "SyncUpdatePwdResponse{" +
                "code=" + code +
                "} " + super.toString();
    }

    @Override
    public int getCommandId() {
        return 130;
    }

}
