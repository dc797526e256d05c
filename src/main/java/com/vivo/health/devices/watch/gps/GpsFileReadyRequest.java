/*
 * Command 2 of business 48, which GpsModule sends to the watch after a file transfer completes. It
 * carries code 0 and the id the transfer assigned; the two fields carry MessagePack order 1 and 2.
 */
package com.vivo.health.devices.watch.gps;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class GpsFileReadyRequest extends Request {


    @MsgPackFieldOrder(order = 1)
    public int code;
    @MsgPackFieldOrder(order = 2)
    public String fileId;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 48;
    }

    @Override
    public int getCommandId() {
        return 2;
    }
}
