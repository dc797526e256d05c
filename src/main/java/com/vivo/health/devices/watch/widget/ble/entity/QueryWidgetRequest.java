/*
 * Outgoing query command, id 2, with an empty payload; WidgetBleHelper.queryWidget expects a
 * QueryWidgetResponse in reply.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleRequest;

import org.msgpack.core.MessageBufferPacker;

public class QueryWidgetRequest extends WidgetBleRequest {

    public QueryWidgetRequest() {

    }

    @Override
    public void writePayload(MessageBufferPacker packer) {

    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
