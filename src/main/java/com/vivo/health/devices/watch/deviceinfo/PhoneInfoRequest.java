/*
 * Message for business 25, command 1, with an empty payload; DeviceInfoModule registers it for
 * that command and answers it with a PhoneInfoResponse.
 */
package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.health.lib.ble.api.message.Request;

/**
 * 手机信息查询
 */
public class PhoneInfoRequest extends Request {

    public PhoneInfoRequest() {
        super();
    }

    @Override
    public byte[] toPayload() {
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 25;
    }

    @Override
    public int getCommandId() {
       return 1;
    }

}
