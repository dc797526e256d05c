/*
 * Reply to the settings query (business 20). It holds five nested settings objects whose
 * MsgPackFieldOrder numbers run from 1 to 5 in declaration order. parsePayload is overridden with
 * an empty body, so nothing in this class fills the fields from the payload.
 */
package com.vivo.health.devices.watch.health.ble.response;

import com.vivo.health.devices.watch.bid.CommandId;
import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Response;

@MsgPackData
public class HealthGetSettingResponse extends Response {

    @MsgPackFieldOrder(order = 1)
    public HealthTodaySetting todaySetting;
    @MsgPackFieldOrder(order = 2)
    public HealthHeartRateSetting heartRateSetting;
    @MsgPackFieldOrder(order = 3)
    public HealthStressSetting stressSetting;
    @MsgPackFieldOrder(order = 4)
    public HealthSleepSetting sleepSetting;
    @MsgPackFieldOrder(order = 5)
    public HealthBreatheSetting breatheSetting;

    @Override
    public void parsePayload(byte[] payload) {
    }

    @Override
    public int getBusinessId() {
        return 20;
    }

    @Override
    public int getCommandId() {
        return CommandId.HealthData.healthResCmd35;
    }

    @Override
    public String toString() {
        // All five fields must be non-null here. sleepSetting is printed before stressSetting, the
        // reverse of their order numbers.
        return "HealthGetSettingResponse{" +
                "todaySetting=" + todaySetting.toString() +
                ", heartRateSetting=" + heartRateSetting.toString() +
                ", sleepSetting=" + sleepSetting.toString() +
                ", stressSetting=" + stressSetting.toString() +
                ", breatheSetting=" + breatheSetting.toString() +
                '}';
    }
}
