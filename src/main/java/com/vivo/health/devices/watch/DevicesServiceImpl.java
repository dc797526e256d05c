package com.vivo.health.devices.watch;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.devices.watch.bind.WatchBindManager;
import com.vivo.health.lib.ble.api.IConnectionStateChangeCallback;
import com.vivo.health.lib.router.devices.IDeviceStateCallback;
import com.vivo.health.lib.router.devices.IDevicesService;

/**
 * Routed service under /devices/output/services. init keeps no state.
 */
@Route(path = "/devices/output/services")
public class DevicesServiceImpl implements IDevicesService {
    @Override
    public void init(Context context) {

    }
    @Override
    public void registerStateCallback(IDeviceStateCallback callback) {
        // Connection state changes are passed on to the caller as raw values.
        WatchBindManager.getInstance().disconnect(new IConnectionStateChangeCallback() {
            @Override
            public void onConnectionStateChange(int newState) {
                // A null callback is accepted, and the state changes are then dropped.
                if (callback != null) {
                    callback.onStateChanged(newState);
                }
            }
        });
    }

}
