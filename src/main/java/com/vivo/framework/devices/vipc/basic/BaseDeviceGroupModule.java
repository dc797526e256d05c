/*
 * Composite device module that keeps child modules in a list and passes each lifecycle callback on
 * to every child in insertion order. dispatchMessage stops a message at the first child that
 * consumes it. Children should be added with addChildModule before the callbacks they need,
 * because a child added later misses earlier ones such as onInit.
 */
package com.vivo.framework.devices.vipc.basic;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.DeviceModuleService;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.framework.devices.control.IDevice;
import com.vivo.health.lib.ble.api.message.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDeviceGroupModule extends BaseDeviceModule {

    /**
     * Copy-on-write, so the loops below walk a snapshot: a child added during a callback is not
     * visited in that pass, and no ConcurrentModificationException arises.
     */
    public final CopyOnWriteArrayList<BaseDeviceChildModule> childModules = new CopyOnWriteArrayList<>();

    public void addChildModule(BaseDeviceChildModule childModule) {
        // Skips a child already present by equals, so the same child is not called twice per
        // callback.
        if (!childModules.contains(childModule)) {
            childModules.add(childModule);
        }
    }

    /**
     * Asks children in order until one returns true. With children A, B and C where B consumes, C
     * is never asked and the result is true; an empty list yields false.
     */
    public boolean dispatchMessage(IDeviceModuleService moduleService, Message msg) {
        boolean consume = false;
        for (BaseDeviceChildModule childModule : childModules) {
            consume = childModule.consumeMessage(moduleService, msg);
            if (consume) {
                break;
            }
        }
        return consume;
    }

    @Override
    public void onInit() {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onInit();
        }
    }

    @Override
    public void onConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onConnected(moduleService, connectInfo);
        }
    }

    @Override
    public void onReConnecting(IDeviceModuleService moduleService) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onReConnecting(moduleService);
        }
    }

    @Override
    public void onReConnected(IDeviceModuleService moduleService, ConnectInfo connectInfo) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onReConnected(moduleService, connectInfo);
        }
    }

    @Override
    public void onDisconnected(IDeviceModuleService moduleService, IDevice iDevice, int policy) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onDisconnected(moduleService, iDevice, policy);
        }
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService moduleService, DeviceModuleService.SyncContext syncContext) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onSyncDataFromDevice2Phone(moduleService, syncContext);
        }
    }

    @Override
    public void onBackupPhoneData2Server(IDeviceModuleService moduleService) {
        for (BaseDeviceChildModule childModule : childModules) {
            childModule.onBackupPhoneData2Server(moduleService);
        }
    }

    @Override
    public String getName() {
        return "BaseDeviceGroupModule";
    }
}
