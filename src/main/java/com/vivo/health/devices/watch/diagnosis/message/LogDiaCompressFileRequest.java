/*
 * Request for business 0x15, command 0x21, carrying an int code and a String name. Their
 * MsgPackFieldOrder annotations fix the order as 1 then 2 under MsgPackData. parsePayload here
 * does nothing and toPayload returns an empty array.
 */
package com.vivo.health.devices.watch.diagnosis.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class LogDiaCompressFileRequest extends Request {

    public LogDiaCompressFileRequest() {

    }

    @Override
    public int getBusinessId() {
        return 0x15;// 纯数字21  原21的16进制
    }

    @Override
    public int getCommandId() {
        return 0x21;// 纯数字33   原21的16进制
    }

    @MsgPackFieldOrder(order = 1)
    public int code;
    @MsgPackFieldOrder(order = 2)
    public String name;

    @Override
    public void parsePayload(byte[] result) {
      //not used
    }

    @Override
    public byte[] toPayload() {
       //not used
       return new byte[0];
    }
}
