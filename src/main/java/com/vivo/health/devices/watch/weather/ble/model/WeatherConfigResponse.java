/*
 * Reads the result code the watch returns for the index request. parsePayload passes the full
 * payload to the base class's unpackCode, and getCode returns the inherited code. It reports
 * WeatherProtocol.weatherUnitCmd, the same command id as WeatherUnitResponse.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.devices.watch.weather.ble.WeatherProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class WeatherConfigResponse extends Response {

    @Override
    public void parsePayload(byte[] payload) {
        MessageUnpacker mu = MessagePack.newDefaultUnpacker(payload, 0, payload.length);
        try {
            unpackCode(mu);
        }catch (IOException io){
            io.printStackTrace();
        }
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return WeatherProtocol.weatherUnitCmd;
    }

    @Override
    public String toString() {
        return "WeatherConfigResponse{" +
                "code=" + code +
                '}';
    }
}
