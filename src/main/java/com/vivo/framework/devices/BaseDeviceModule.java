package com.vivo.framework.devices;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * 基础的设备模块 <br>
 *
 */
public class BaseDeviceModule implements IDeviceModule {


    /**
     * {@inheritDoc}
     */
    public void onInit() {
    }

    /**
     * {@inheritDoc}
     */
    public int getPriority(){
        // Default priority for modules. DeviceModuleService runs lower values first, so a subclass
        // overrides this to run ahead of or after the others.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {

    }

    /**
     * {@inheritDoc}
     */
    public void onDisconnected(IDeviceModuleService moduleService, int disconnectReason) {

    }

    /**
     * {@inheritDoc}
     */
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {

    }

    /**
     * {@inheritDoc}
     */
    public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService) {

    }

    /**
     * {@inheritDoc}
     */
    public void onBackupPhoneData2Server(IDeviceModuleService moduleService) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestoreDeviceDataFromServer(IDeviceModuleService moduleService) {

    }

    /** The module's name in logs; the class's simple name unless a module names itself. */
    public String getName() {
        return getClass().getSimpleName();
    }
}
