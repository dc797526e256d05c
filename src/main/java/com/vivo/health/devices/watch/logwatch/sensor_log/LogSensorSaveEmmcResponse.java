package com.vivo.health.devices.watch.logwatch.sensor_log;

import com.vivo.health.lib.ble.api.message.Request;

public class LogSensorSaveEmmcResponse extends Request {
    @Override
    public byte[] toPayload() {
        // Sent with no body, so only business id 250 and command 150 identify it.
        return new byte[0];
    }

    @Override
    public int getBusinessId() {
        return 250;
    }

    @Override
    public int getCommandId() {
        return 150;
    }
}
