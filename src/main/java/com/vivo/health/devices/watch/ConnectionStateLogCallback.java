/*
 * Logs each connection state change under the tag DevicesApplication, turning the state number
 * into readable text with Util.toConnectionStateStr.
 */
package com.vivo.health.devices.watch;

import android.util.Log;

import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.ble.api.Util;

class ConnectionStateLogCallback implements IConnectionStateChangeCallback {
    @Override
    public void onConnectionStateChange(int newState) {
        Log.d("DevicesApplication", "connection state:" + Util.toConnectionStateStr(newState));
    }
}
