package com.vivo.framework.devices;

import androidx.annotation.NonNull;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * Device module of a phone-side RPC service, named by a module id. Received messages reach
 * {@link #onMessageReceived}.
 */
public abstract class BaseRpcDeviceModule extends BaseDeviceModule {

    @NonNull
    public abstract String getModuleId();

    @Override
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {
        super.onRcvdMessage(moduleService, message);
        onMessageReceived(moduleService, message);
    }

    public void onMessageReceived(@NonNull IDeviceModuleService deviceService, @NonNull Message message) {
    }
}
