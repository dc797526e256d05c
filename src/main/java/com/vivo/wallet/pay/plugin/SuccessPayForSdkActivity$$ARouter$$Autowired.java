/*
 * Fills the four route fields of SuccessPayForSdkActivity from its launching intent when ARouter
 * inject runs on that activity. The string fields take the extras mResponse, outTradeOrderNo and
 * mPackageName and become null when absent; sdkVersion reads mSdkVersion and keeps its current
 * value as the default.
 */
package com.vivo.wallet.pay.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SuccessPayForSdkActivity$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // The target must be a SuccessPayForSdkActivity; any other object throws
        // ClassCastException here.
        SuccessPayForSdkActivity substitute = (SuccessPayForSdkActivity)target;
        substitute.responseJson = substitute.getIntent().getStringExtra("mResponse");
        substitute.outTradeOrderNo = substitute.getIntent().getStringExtra("outTradeOrderNo");
        substitute.sdkVersion = substitute.getIntent().getIntExtra("mSdkVersion", substitute.sdkVersion);
        substitute.packageName = substitute.getIntent().getStringExtra("mPackageName");
    }
}
