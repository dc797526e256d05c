/*
 * Request setting the watch's raise-to-wake state, command 1; the caller fills state before
 * sending.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * @类描述: 设置抬手亮屏状态
 */
public class UpdateRaiseScreenOnRequest extends DisplayBleRequest {

    public boolean state;

    @Override
    public int getCommandId() {
        return 1;
    }

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        // This one boolean is the entire payload.
        packer.packBoolean(state);
    }


}
