package com.vivo.health.devices.watch.tws;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Earbuds (business 24): the watch asks whether the phone has Bluetooth earbuds connected; code 0
 * when a headset or A2DP device is connected, 1 when not.
 */
public class TwsModule extends AnswerDeviceModule {

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return CODE_FAIL;
        }
        try {
            boolean connected = adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED
                    || adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
            return connected ? CODE_OK : CODE_FAIL;
        } catch (SecurityException e) {
            return CODE_FAIL;
        }
    }
}
