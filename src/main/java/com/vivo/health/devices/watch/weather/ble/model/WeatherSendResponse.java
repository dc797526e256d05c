/*
 * Reads the watch's reply to the weather push. parsePayload gives the whole payload to the base
 * class's unpackCode, and getCode returns the inherited code. The command id is taken from
 * WeatherProtocol.weatherSendCmd.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.devices.watch.weather.ble.WeatherProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class WeatherSendResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker mu = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(mu);
        }catch (IOException io){
            io.printStackTrace();
        }
    }

    /**
     * Returns the code field declared in the Response base class.
     */
    public int getCode() {
        return code;
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return WeatherProtocol.weatherSendCmd;
    }

    @Override
    public String toString() {
        return "WeatherSendResponse{" +
                "code=" + code +
                '}';
    }
}
