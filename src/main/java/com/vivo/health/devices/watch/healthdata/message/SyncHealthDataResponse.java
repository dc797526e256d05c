/*
 * Reply to the health data sync for business 20, naming the file that holds the data and that
 * file's format version. Its command id is read from the shared CommandId table instead of the
 * literal the requests use. toString appends only the file name to the base text.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class SyncHealthDataResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public String fileName;
    /** Version of the data format of the file. */
    @MsgPackFieldOrder(order = 101)
    public int version;

    @Override
    public void parsePayload(byte[] buff) {

    }

    /**
     * Must match the id the response is dispatched under; the value is defined in
     * CommandId.HealthData, not here.
     */
    @Override
    public int getCommandId() {
        return CommandId.HealthData.healthResCmd32;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public String toString() {
        return super.toString() + " fileName:" + fileName;
    }

    @Override
    public int getBusinessId() {
        return 20;
    }
}
