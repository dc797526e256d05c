/*
 * Runs the sport business in the device process by forwarding each lifecycle call to the
 * SportModule singleton. Every override first lets BaseDeviceModule do its own work, then calls
 * the same method on SportModule. The priority is also taken from SportModule, so both are ordered
 * alike.
 */
package com.vivo.health.devices.watch.sport;

import com.vivo.framework.devices.BaseDeviceModule;
import com.vivo.framework.devices.ConnectInfo;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.lib.ble.api.message.Message;

/**
 * The sport business (business 3) in the device process: SportModule does the work there too.
 */
public class SportDevModule extends BaseDeviceModule {

    private static final SportDevModule INSTANCE = new SportDevModule();

    public static SportDevModule instance() {
        return INSTANCE;
    }

    @Override
    public int getPriority() {
        // The priority mirrors SportModule's, so changing it there moves this module too.
        return SportModule.instance().getPriority();
    }

    @Override
    public void onInit() {
        super.onInit();
        SportModule.instance().onInit();
    }

    @Override
    public void onConnected(IDeviceModuleService service, ConnectInfo connectInfo) {
        super.onConnected(service, connectInfo);
        // SportModule gets the same service and connection info this module received.
        SportModule.instance().onConnected(service, connectInfo);
    }

    @Override
    public void onSyncDataFromDevice2Phone(IDeviceModuleService service) {
        super.onSyncDataFromDevice2Phone(service);
        SportModule.instance().onSyncDataFromDevice2Phone(service);
    }

    @Override
    public void onRcvdMessage(IDeviceModuleService service, Message message) {
        super.onRcvdMessage(service, message);
        SportModule.instance().onRcvdMessage(service, message);
    }
}
