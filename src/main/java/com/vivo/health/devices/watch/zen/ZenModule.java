package com.vivo.health.devices.watch.zen;

import android.app.NotificationManager;
import android.content.Context;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Do not disturb kept in step between watch and phone (business 31): command 1 turns it on on the
 * phone, command 2 off. Code 1 when the app may not change it.
 */
public class ZenModule extends AnswerDeviceModule {

    static final int CMD_ZEN_ON = 1;
    static final int CMD_ZEN_OFF = 2;

    private static final ZenModule INSTANCE = new ZenModule();

    public static ZenModule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        NotificationManager manager = (NotificationManager) CommonInit.INSTANCE.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || !manager.isNotificationPolicyAccessGranted()) {
            return CODE_FAIL;
        }
        if (request.getCommandId() == CMD_ZEN_ON) {
            manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        } else if (request.getCommandId() == CMD_ZEN_OFF) {
            manager.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
        } else {
            return CODE_FAIL;
        }
        return CODE_OK;
    }
}
