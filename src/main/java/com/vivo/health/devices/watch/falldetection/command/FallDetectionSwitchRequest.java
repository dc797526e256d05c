package com.vivo.health.devices.watch.falldetection.command;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.annotation.MsgPackFieldOrder;
import com.vivo.health.lib.ble.api.message.Request;

/*
 * 跌倒检测开关: turns the watch's fall detection on (1) or off (0), the switch SosSettingResponse reports
 */
@MsgPackData
public class FallDetectionSwitchRequest extends Request {
    @MsgPackFieldOrder(order = 100)
    public int fallDetectionSwitch;

    public FallDetectionSwitchRequest(int fallDetectionSwitch) {
        this.fallDetectionSwitch = fallDetectionSwitch;
    }

    @Override
    public int getBusinessId() {
        // The SOS business, beside the fall test (5) and the settings query (6).
        return 0x1A;
    }

    @Override
    public int getCommandId() {
        return 7;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }
}
