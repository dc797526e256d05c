/*
 * Phone's answer to the raise-to-wake sync request, command 134 (6 plus 128), whose whole payload
 * is the inherited code packed as an int.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleSyncResponse;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * @类描述: 抬手亮屏同步回应
 */
public class SyncRaiseScreenOnResponse extends DisplayBleSyncResponse {
    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        packer.packInt(this.code);
    }

    @Override
    public int getCommandId() {
        return 134;
    }
}
