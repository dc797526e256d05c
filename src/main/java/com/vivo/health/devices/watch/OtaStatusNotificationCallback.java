/*
 * Logs every notification it receives and sends that same message out again through the static
 * DevicesApplicationLifecycleImpl.mockBleClient, which connectMockClient assigns before it
 * registers this callback on that client.
 */
package com.vivo.health.devices.watch;

import android.util.Log;

import com.vivo.health.lib.ble.api.INotificationCallback;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.ota.OtaStatusRequest;

class OtaStatusNotificationCallback implements INotificationCallback {
    @Override
    public void onNotificationCallback(Message message) {
        Log.d("DevicesApplication", "onNotificationCallback message:" + message);
        OtaStatusRequest req = new OtaStatusRequest();
        req.status = "test ota status";
        Log.d("DevicesApplication", "send req:" + req);
        DevicesApplicationLifecycleImpl.mockBleClient.sendMessage(message, null);
    }
}
