/*
 * Watch reply to the widget query, decoded under command id 130. It holds the permanent and
 * optional id lists, the maximum number of permanent widgets and a timestamp. readPayload reads
 * the fields in a fixed order: the permanent array, the optional array, the max count, then the
 * timestamp.
 */
package com.vivo.health.devices.watch.widget.ble.entity;

import com.vivo.health.devices.watch.widget.ble.entity.base.WidgetBleResponse;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessageUnpacker;

/**
 * Desc : QueryWidgetResponse 查询手表端列表，应答
 */
public class QueryWidgetResponse extends WidgetBleResponse {

    //常驻
    public int[] permanentIds;

    //备选
    public int[] optionalIds;

    //常驻最大数量，默认5个
    public int permanentMaxCount = 5;

    //时间戳
    public long timestamp;

    public QueryWidgetResponse() {

    }

    @Override
    public void readPayload(MessageUnpacker unpacker) throws IOException {
        //常驻
        int permanentSize = unpacker.unpackArrayHeader();
        // Each array is sized from its header, so an empty list becomes a zero-length array;
        // before readPayload runs, both arrays are null.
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

        // Decoding always overwrites the default of 5, so the default stays only on instances that
        // are never decoded, such as the mock reply.
        permanentMaxCount = unpacker.unpackInt();
        //时间戳
        timestamp = unpacker.unpackLong();

    }

    @Override
    public int getCommandId() {
        return 130;
    }


    @Override
    public String toString() {
        // code is inherited from the base response class.
        return "QueryWidgetResponse{" +
                "permanent_ids=" + Arrays.toString(permanentIds) +
                ", optional_ids=" + Arrays.toString(optionalIds) +
                ", permanentMaxCount=" + permanentMaxCount +
                ", timestamp=" + timestamp +
                ", code=" + code +
                "} " + super.toString();
    }
}
