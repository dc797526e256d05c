package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for today's charts of the given types; business 20, command 18.
 */
@MsgPackData
public class SyncTodayHealthDataRequest extends Request {

    @MsgPackFieldOrder(order = 100)
    public List<Integer> types = new ArrayList<>();

    /**
     * Adds a chart type: 0 heart rate, 1 stress, 6 blood oxygen.
     */
    public void addType(int type) {
        types.add(type);
    }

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
        return 18;
    }
}
