/*
 * Sends a single short index for business id 8, command 2, encoded with packShort as the only
 * MessagePack value. Its body matches WeatherConfigRequest byte for byte.
 */
package com.vivo.health.devices.watch.weather.ble.model;

import com.vivo.health.lib.ble.api.message.Request;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

public class WeatherUnitRequest extends Request {

   /**
    * Set through setIndex or directly. A value such as 1 packs as a one-byte positive fixint.
    */
   public short index;

   public void setIndex(short index) {
        this.index = index;
   }

    @Override
    public byte[] toPayload() {
        MessageBufferPacker mbp = MessagePack.newDefaultBufferPacker();
        try {
            mbp.packShort(index);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mbp.toByteArray();
    }

    @Override
    public int getBusinessId() {
        return 8;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    @Override
    public String toString() {
        return "WeatherUnitRequest{" +
                "index=" + index +
                '}';
    }
}
