package com.vivo.framework.devices.didi;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The flights of the flight SDK's watch view, pushed to the watch's trip cards (business 0x24):
 * one encrypted flight record per entry, as the SDK hands it over.
 */
@MsgPackData
public class NorsabexFlightDataReq extends Request {

    /** Starts empty, so a request without flights still carries an empty list. */
    @MsgPackFieldOrder(order = 10)
    public List<byte[]> flightDataList = new ArrayList<>();

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 0x24;
    }

    @Override
    public int getCommandId() {
        return 10;
    }
}
