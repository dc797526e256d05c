/*
 * ARouter provider at "/nfc/device_module/notify" that forwards start-up and device listener calls
 * to the VivoNfcPayApplication singleton; addDeviceListener and removeDeviceListener map to
 * register and unregister on that same instance.
 */
package com.vivo.pay.base.service;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.service.INfcDeviceModuleService;
import com.vivo.pay.base.VivoNfcPayApplication;

@Route(path = "/nfc/device_module/notify")
public class NfcDeviceModuleService implements INfcDeviceModuleService {


    /**
     * The wallet module starts here, when the app first looks this provider up.
     */
    @Override
    public void init(Context context) {
        // The result of getApplicationContext is cast to Application, so a context that yields
        // anything else makes this throw ClassCastException.
        VivoNfcPayApplication.getInstance().onCreate((Application) context.getApplicationContext());
    }

    @Override
    public void addDeviceListener() {
        VivoNfcPayApplication.getInstance().register();
    }

    @Override
    public void removeDeviceListener() {
        VivoNfcPayApplication.getInstance().unregister();
    }
}
