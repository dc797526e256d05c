/*
 * Singleton group module for the health data business that hands each lifecycle event to the base
 * class first and then to HealthDataModule. The constructor registers HealthResearchModule as a
 * child module. Incoming messages go first to the child modules, and only a message that none of
 * them takes reaches HealthDataModule.
 */
package com.vivo.health.devices.watch.healthdata;

import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.framework.devices.vipc.basic.BaseDeviceGroupModule;
import com.vivo.health.devices.watch.healthdata.research.HealthResearchModule;
import com.vivo.health.lib.ble.api.message.Message;

/**
 * The health data business (business 20) in the device process: the research child module takes
 * the messages it knows, everything else goes to HealthDataModule, which also follows the
 * connection.
 */
public class HealthDataDevModule extends BaseDeviceGroupModule {

    /**
     * Volatile for the double-checked locking in getInstance. Without it, another thread could see
     * the reference before the constructor has finished.
     */
    private static volatile HealthDataDevModule instance;

    /**
     * Private, so only getInstance builds the module, and the child is added once.
     */
    private HealthDataDevModule() {
        addChildModule(HealthResearchModule.getInstance());
    }

    public static HealthDataDevModule getInstance() {
        if (instance == null) {
            synchronized (HealthDataDevModule.class) {
                if (instance == null) {
                    instance = new HealthDataDevModule();
                }
            }
        }
        return instance;
    }

    @Override
    public void onInit() {
        // In each lifecycle event the base class runs first, so its own handling is done before
        // HealthDataModule sees the event.
        super.onInit();
        HealthDataModule.getInstance().onInit();
    }

    @Override
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        super.onConnected(moduleService, connectInfo);
        HealthDataModule.getInstance().onConnected(moduleService, connectInfo);
    }

    @Override
    public void onDisconnected(IDeviceModuleService moduleService, IDevice iDevice, int policy) {
        super.onDisconnected(moduleService, iDevice, policy);
        HealthDataModule.getInstance().onDisconnected(moduleService, iDevice, policy);
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService, DeviceModuleService.SyncContext syncContext) {
        super.onSyncDataFromDevice2Phone(moduleService, syncContext);
        HealthDataModule.getInstance().onSyncDataFromDevice2Phone(moduleService, syncContext);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService moduleService, Message message) {
        // A false result means no child took the message. Only then is it passed on, so a message
        // taken by a child does not reach HealthDataModule.
        if (!dispatchMessage(moduleService, message)) {
            HealthDataModule.getInstance().onRcvdMessage(moduleService, message);
        }
    }

    @Override
    public String getName() {
        return "HealthDataDevModule";
    }
}
