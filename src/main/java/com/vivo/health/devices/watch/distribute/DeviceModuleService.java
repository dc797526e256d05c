/*
 * Implements the device module service with an init that takes a context and does nothing.
 */
package com.vivo.health.devices.watch.distribute;

import android.content.Context;

import com.vivo.health.lib.router.devices.IDeviceModuleService;

@Deprecated
public class DeviceModuleService implements IDeviceModuleService {

    @Override
    public void init(Context context) {
    }

}
