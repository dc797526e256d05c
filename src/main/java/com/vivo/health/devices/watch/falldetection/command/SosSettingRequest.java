package com.vivo.health.devices.watch.falldetection.command;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

/*
 * sos设置查询
 */
@MsgPackData
public class SosSettingRequest extends Request {

    @Override
    public int getBusinessId() {
        // Business id 0x1A, command 6: the SOS settings of the watch.
        return 0x1A;
    }

    @Override
    public int getCommandId() {
        return 6;
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }
}
