/*
 * Request with business id 7 and command id 2; it declares no fields, and its toPayload returns
 * null.
 */
package com.vivo.health.devices.watch.myschedule.ble;

import com.vivo.health.lib.ble.api.annotation.MsgPackData;
import com.vivo.health.lib.ble.api.message.Request;

@MsgPackData
public class PermissionMyScheduleRequest extends Request {

    public PermissionMyScheduleRequest() {
    }

    @Override
    public int getBusinessId() {
        // Business id 7 is shared by every request and response in this package.
        return 7;
    }

    @Override
    public int getCommandId() {
        return 2;
    }

    @Override
    public byte[] toPayload() {
        return null;
    }
}
