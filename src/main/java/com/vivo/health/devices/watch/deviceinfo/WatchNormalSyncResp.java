/*
 * Declares the reply for business id 25 and the deviceInfoResCmd4 command, carrying free storage,
 * battery level, battery state and wear state at MsgPackFieldOrder orders 100 to 400.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class WatchNormalSyncResp extends Response {

    @MsgPackFieldOrder(order = 100)
    public long    freeStorage;

    @MsgPackFieldOrder(order = 200)
    public int   battery;

    @MsgPackFieldOrder(order = 300)
    public int batteryState;

    @MsgPackFieldOrder(order = 400)
    public int wearState;


    /**
     * Reads nothing, so this method itself leaves all four fields at their defaults.
     */
    @Override
    public void parsePayload(byte[] message) {

    }

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
        return CommandId.DeviceInfo.deviceInfoResCmd4;
    }

    @Override
    public String toString() {
        // Only freeStorage and battery are printed; batteryState and wearState are left out.
        return "WatchNormalSyncResp{" +
                "freeStorage=" + freeStorage +
                ", battery=" + battery +
                '}';
    }
}
