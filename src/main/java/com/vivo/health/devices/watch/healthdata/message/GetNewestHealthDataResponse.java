/*
 * Reply of business 20 to command 34, with its id taken from Message.resCmdId(34). It carries only
 * the name of the file on the watch that holds the newest health data.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.Response;

/**
 * File with the newest health data of the watch; business 20, answer to command 34.
 */
@MsgPackData
public class GetNewestHealthDataResponse extends Response {

    @MsgPackFieldOrder(order = 100)
    public String fileName;

    @Override
    public void parsePayload(byte[] buff) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return Message.resCmdId(34);
    }
}
