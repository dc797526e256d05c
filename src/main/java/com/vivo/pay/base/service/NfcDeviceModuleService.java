package com.vivo.pay.base.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.framework.service.INfcDeviceModuleService;
import com.vivo.pay.base.VivoNfcPayApplication;

@Route(path = "/nfc/device_module/notify")
public class NfcDeviceModuleService implements INfcDeviceModuleService {


    /**
     * No setup is needed here; all the work is in the two listener methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void addDeviceListener() {
        // Delegates to the application singleton; removeDeviceListener undoes this registration.
        VivoNfcPayApplication.getInstance().register();
    }

    @Override
    public void removeDeviceListener() {
        VivoNfcPayApplication.getInstance().unregister();
    }
}
