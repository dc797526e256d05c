/*
 * Reply to the edit command, decoded under command id 129; readPayload reads nothing, so only what
 * the base class holds, such as code, is available.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleResponse;

import org.msgpack.core.MessageUnpacker;

/**
 * Desc : 常驻和备选快应用列表编辑响应
 */

public class EditWidgetResponse extends WidgetBleResponse {

    public EditWidgetResponse() {

    }

    @Override
    public void readPayload(MessageUnpacker unpacker) {
    }

    @Override
    public int getCommandId() {
        return 129;
    }

}
