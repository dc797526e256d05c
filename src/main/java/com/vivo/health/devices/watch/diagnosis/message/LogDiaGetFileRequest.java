/*
 * Request for business 0x15, command 0x20 with no fields of its own: toPayload returns an empty
 * array and parsePayload ignores its input.
 */
package com.vivo.health.devices.watch.diagnosis.message;

import com.vivo.health.lib.ble.api.message.Request;

public class LogDiaGetFileRequest extends Request {
    public LogDiaGetFileRequest(){
    }

    @Override
    public int getBusinessId() {
        return 0x15;// 纯数字21  原21的16进制
    }

    @Override
    public int getCommandId() {
        return 0x20;// 纯数字32  原20的16进制
    }

    @Override
    public void parsePayload(byte[] result) {
     //no used
    }

    @Override
    public byte[] toPayload() {
       //no used
        return new byte[0];
    }
}
