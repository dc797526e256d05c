/*
 * Holds a code and a name as a message with business id 250 and command id 7, though its own
 * payload methods neither write nor read these fields.
 */
package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class LogSensorCompressFileRequest extends Request {

    @MsgPackFieldOrder(order = 1)
    public int code;

    @MsgPackFieldOrder(order = 2)
    public String name;

    @Override
    public String toString() {
        // With code 0 and a null name this yields
        // LogSensorCompressFileRequest:code:0||name:null||, with a double bar after each field.
        return new StringBuffer("LogSensorCompressFileRequest:")
                .append("code").append(":").append(code)
                .append("||")
                .append("name").append(":").append(name)
                .append("||")
                .toString();
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public void parsePayload(byte[] payload) {

    }

    @Override
    public int getBusinessId() {
        return 250;
    }

    @Override
    public int getCommandId() {
        return 7;
    }
}
