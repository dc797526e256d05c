/*
 * Request with command id 5 under business id 14; writePayload packs nothing, so this request adds
 * no payload values.
 */
package com.vivo.health.devices.watch.pwd.ble.entity;

import com.vivo.health.devices.watch.pwd.ble.entity.base.PwdBleRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * 启动解除锁屏功能的Java Bean
 *
 */
public class UnlockScreenRequest extends PwdBleRequest {

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {

    }
    @Override
    public int getCommandId() {
        return 5;
    }

}
