/*
 * Reply to the watch's sync push, with command id 131; its payload is only the int code, which
 * WidgetBleModule sets to 0.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleSyncResponse;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;

/**
 * Desc : 常驻和备选快应用同步响应
 */
public class SyncWidgetResponse extends WidgetBleSyncResponse {

    @Override
    public void writePayload(MessageBufferPacker packer) throws IOException {
        packer.packInt(code);
    }

    @Override
    public int getCommandId() {
        return 131;
    }
}
