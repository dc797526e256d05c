package com.vivo.health.devices.watch.dial.ble.module;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.dial.dao.ble.DialBleHelper;
import com.vivo.health.lib.ble.api.message.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Device module of the dial business (business id 1). The message classes of the dial commands
 * are registered once, before any module is started, so that replies and watch requests can be
 * decoded in every process; the module itself passes the device events to DialBleHelper, which
 * keeps the dial list of the watch.
 */
public final class DialBleModule extends BaseDeviceModule {

    private static final AtomicBoolean COMMANDS_REGISTERED = new AtomicBoolean(false);

    private static final class Holder {
        static final DialBleModule INSTANCE = new DialBleModule();
    }

    private DialBleModule() {
    }

    public static DialBleModule getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Registers the dial command messages; later calls do nothing.
     */
    public static void registerCommandModule() {
        if (COMMANDS_REGISTERED.compareAndSet(false, true)) {
            DialBleHelper.getInstance().onInit();
        }
    }

    @Override
    public void onInit() {
        registerCommandModule();
    }

    @Override
    public int getPriority() {
        return DialBleHelper.getInstance().getPriority();
    }

    @Override
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        DialBleHelper.getInstance().onConnected(moduleService, connectInfo);
    }

    @Override
    public void onDisconnected(IDeviceModuleService moduleService, int disconnectReason) {
        DialBleHelper.getInstance().onDisconnected(moduleService, disconnectReason);
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService) {
        DialBleHelper.getInstance().onSyncDataFromDevice2Phone(moduleService);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {
        DialBleHelper.getInstance().onRcvdMessage(moduleService, message);
    }
}
