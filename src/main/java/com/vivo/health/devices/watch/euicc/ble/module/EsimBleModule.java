package com.vivo.health.devices.watch.euicc.ble.module;

import com.vivo.framework.devices.IDeviceModuleService;
import com.vivo.health.devices.watch.basic.AnswerDeviceModule;
import com.vivo.health.devices.watch.euicc.ble.response.BleProfileQueryListResp;
import com.vivo.health.lib.ble.api.message.Message;
import com.vivo.health.lib.ble.api.message.MessageRegister;
import com.vivo.health.lib.ble.api.message.Request;

/**
 * eSIM of the watch (business 30). The phone asks for the profiles (EsimBusinessKt); a change of
 * the profiles the watch reports is acknowledged and passed to the listener of the eSIM screens.
 */
public class EsimBleModule extends AnswerDeviceModule {

    public interface ProfileChangeListener {
        void onProfilesChanged();
    }

    private static final EsimBleModule INSTANCE = new EsimBleModule();

    private volatile ProfileChangeListener listener;

    public static EsimBleModule getInstance() {
        return INSTANCE;
    }

    @Override
    public void onInit() {
        super.onInit();
        MessageRegister.register(30, Message.resCmdId(1), BleProfileQueryListResp.class);
    }

    public void setProfileChangeListener(ProfileChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int handleRequest(IDeviceModuleService service, Request request) {
        ProfileChangeListener l = listener;
        if (l != null) {
            l.onProfilesChanged();
        }
        return CODE_OK;
    }
}
