/*
 * Request setting the watch's screen-off time, command 2; the caller sets index, which is packed
 * as the only int in the payload.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * @类描述: 更改熄屏时间
 */
public class UpdateScreenOffTimeRequest extends DisplayBleRequest {
    @Override
    public int getCommandId() {
        return 2;
    }

    public int index;

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        packer.packInt(index);
    }
}
