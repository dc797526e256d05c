package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.List;

/**
 * Care data the watch pushes on its own or asked by Sync3rdHealthCareDataTask: values of one type
 * (9 blood oxygen, 10 heart rate, 11 stress), each with its time in seconds. The phone sends the
 * same message with an empty list and a start time to ask for them. Business 20, command 66.
 */
@MsgPackData
public class HealthCareDataRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public int type;
    @MsgPackFieldOrder(order = 200)
    public long beginTimeStampS;
    @MsgPackFieldOrder(order = 300)
    public List<Item> items;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 66;
    }

    @Override
    public String toString() {
        return super.toString() + " type:" + type + " begin:" + beginTimeStampS + " items:" + (items == null ? 0 : items.size());
    }

    @MsgPackData
    public static class Item {
        @MsgPackFieldOrder(order = 100)
        public long timestampS;
        @MsgPackFieldOrder(order = 200)
        public int value;
    }
}
