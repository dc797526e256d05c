/*
 * Base for child modules that a group module routes messages to through consumeMessage;
 * onRcvdMessage is final and only forwards to the parent class.
 */
package com.vivo.framework.devices.vipc.basic;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.lib.ble.api.message.Message;

public abstract class BaseDeviceChildModule extends BaseDeviceModule {

    public abstract boolean consumeMessage(IDeviceModuleService moduleService, Message msg);

    @Override
    public final void onRcvdMessage(IDeviceModuleService moduleService, Message msg) {
        super.onRcvdMessage(moduleService, msg);
    }

}
