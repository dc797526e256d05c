/*
 * Decodes the watch's reply to the on/off request. parsePayload hands the full payload to the base
 * class's unpackCode, and getCode returns the inherited code field. The command id comes from
 * WeatherProtocol.openWeatherCmd rather than a literal.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.devices.watch.weather.ble.WeatherProtocol;
import com.vivo.health.lib.ble.api.message.Response;

import java.io.IOException;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

public class OpenWeatherResponse extends Response {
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
        return WeatherProtocol.openWeatherCmd;
    }

    @Override
    public String toString() {
        return "OpenWeatherResponse{" +
                "code=" + code +
                '}';
    }
}
