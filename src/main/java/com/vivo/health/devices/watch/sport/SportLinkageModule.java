package com.vivo.health.devices.watch.sport;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.devices.watch.gps.P2WSportStateManager;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Sport linked between phone and watch (command 20 of business 3, which SportModule shares): the
 * watch asks the state of the sport the phone runs for it; the answer's code is the state of
 * P2WSportStateManager (0 idle, 1 running, 2 paused).
 */
public class SportLinkageModule extends AnswerDeviceModule {

    static final int CMD_QUERY_STATE = 20;

    private static final SportLinkageModule INSTANCE = new SportLinkageModule();

    public static SportLinkageModule instance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        if (request.getCommandId() != CMD_QUERY_STATE) {
            return NO_ANSWER;
        }
        return P2WSportStateManager.instance().getState();
    }
}
