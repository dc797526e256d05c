package com.vivo.framework.devices;

import com.vivo.framework.devices.control.IDevice;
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
        onDisconnected(moduleService, null, disconnectReason);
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
        onSyncDataFromDevice2Phone(moduleService, DeviceModuleService.getInstance().getSyncContext());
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

    /**
     * Disconnection of device (null when the service does not say which) for policy, the reason
     * code; onDisconnected(service, reason) hands over here.
     */
    public void onDisconnected(IDeviceModuleService moduleService, IDevice device, int policy) {
    }

    /** Sync from the watch, with what started it; onSyncDataFromDevice2Phone(service) hands over here. */
    public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService, DeviceModuleService.SyncContext syncContext) {
    }

    /** The link to a connected watch dropped and is being set up again. */
    public void onReConnecting(IDeviceModuleService moduleService) {
    }

    /** The link came back after onReConnecting; a reconnection is a connection. */
    public void onReConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        onConnected(moduleService, connectInfo);
    }
}
