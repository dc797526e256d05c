/*
 * Sync push sent by the watch under command id 3. It carries the watch's current permanent and
 * optional widget ids and a timestamp. WidgetBleModule receives it, hands it to WidgetLogic and
 * replies with a SyncWidgetResponse. Its payload has the same layout as QueryWidgetResponse,
 * except that there is no max count between the optional array and the timestamp.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleSyncRequest;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessageUnpacker;

/**
 * Desc : 常驻和备选快应用同步请求
 */
public class SyncWidgetRequest extends WidgetBleSyncRequest {

    //设备端常驻列表
    public int[] permanentIds;

    //设备端备选列表
    public int[] optionalIds;

    //时间戳
    public long timestamp;

    @Override
    public int getCommandId() {
        return 3;
    }

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        //常驻
        int permanentSize = unpacker.unpackArrayHeader();
        // After decoding, permanentIds is never null; an empty list gives a zero-length array,
        // which is what the module's backup call receives.
        permanentIds = new int[permanentSize];
        for (int i = 0; i < permanentSize; i++) {
            permanentIds[i] = unpacker.unpackInt();
        }

        //备选
        int optionalSize = unpacker.unpackArrayHeader();
        optionalIds = new int[optionalSize];
        for (int i = 0; i < optionalSize; i++) {
            optionalIds[i] = unpacker.unpackInt();
        }

        //时间戳
        timestamp = unpacker.unpackLong();
    }

    @Override
    public String toString() {
        return "SyncWidgetRequest{" +
                "permanent_ids=" + Arrays.toString(permanentIds) +
                ", optional_ids=" + Arrays.toString(optionalIds) +
                ", timestamp=" + timestamp +
                "} " + super.toString();
    }
}
