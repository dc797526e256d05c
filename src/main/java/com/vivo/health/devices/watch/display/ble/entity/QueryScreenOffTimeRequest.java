/*
 * Empty request asking the watch for its screen-off time setting: command 4 in the display
 * business, with no payload fields.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * @类描述:  查询熄屏时间
 */
public class QueryScreenOffTimeRequest extends DisplayBleRequest {
    @Override
    public int getCommandId() {
        return 4;
    }

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {

    }

}
