package com.vivo.health.devices.watch.alipay.service;

import android.content.Context;
import android.content.Intent;

import com.vivo.framework.CommonInit;
import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * Alipay on the watch (business 16): binding the watch needs the Alipay app on the phone. Command
 * 1 asks whether it is installed, command 2 opens it for the binding; code 0 when the app is
 * there, 1 when not.
 */
public class AlipayModule extends AnswerDeviceModule {

    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    static final int CMD_OPEN_APP = 2;

    private static final AlipayModule INSTANCE = new AlipayModule();

    public static AlipayModule getInstance() {
        return INSTANCE;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        Context context = CommonInit.INSTANCE.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
        if (launch == null) {
            return CODE_FAIL;
        }
        if (request.getCommandId() == CMD_OPEN_APP) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
        return CODE_OK;
    }
}
