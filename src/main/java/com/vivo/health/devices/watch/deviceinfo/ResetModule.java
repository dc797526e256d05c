package com.vivo.health.devices.watch.deviceinfo;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.devices.watch.healthdata.HealthDataModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Factory reset of the watch (command 10 of business 25, which DeviceInfoModule shares): the
 * watch has lost its data, so the next health sync starts again from the full window.
 */
public class ResetModule extends AnswerDeviceModule {

    static final int CMD_RESET = 10;

    private static final ResetModule INSTANCE = new ResetModule();

    public static ResetModule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (request.getCommandId() != CMD_RESET) {
            return NO_ANSWER;
        }
        HealthDataModule.getInstance().resetSyncTime();
        return CODE_OK;
    }
}
