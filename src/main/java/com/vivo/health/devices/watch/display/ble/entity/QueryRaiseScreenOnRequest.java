/*
 * Empty request asking the watch for its raise-to-wake state: command 3 in the display business,
 * with nothing packed into the payload.
 */
package com.vivo.health.devices.watch.display.ble.entity;

import com.vivo.health.devices.watch.display.ble.entity.base.DisplayBleRequest;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * @类描述: 查询抬手亮屏状态
 */
public class QueryRaiseScreenOnRequest extends DisplayBleRequest {

    @Override
    public int getCommandId() {
        return 3;
    }

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {

    }

}
