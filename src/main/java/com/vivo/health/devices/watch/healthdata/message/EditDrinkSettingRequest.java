/*
 * Request for business 20, command 9 that sends drink reminder settings: the inherited menu index
 * and on/off state, followed by a list of alarm times.
 */
package com.vivo.health.devices.watch.healthdata.message;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;

import java.util.List;

@MsgPackData
public class EditDrinkSettingRequest extends OnOffSettingRequest {

    @MsgPackFieldOrder(order = 100)
    public List<DrinkAlarm> alarms;

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return 9;
    }

    /**
     * One reminder time of day, held as separate hour and min integers; it is a MsgPack data type
     * so it can be an element of the alarms list.
     */
    @MsgPackData
    public static class DrinkAlarm {

        @MsgPackFieldOrder(order = 100)
        public int hour;
        @MsgPackFieldOrder(order = 200)
        public int min;
    }
}
