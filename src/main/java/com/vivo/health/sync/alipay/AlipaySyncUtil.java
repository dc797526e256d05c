/*
 * Routes the ARouter path for Alipay step sync to this IAliPaySync implementation; init does
 * nothing, and syncAlipayStep passes its target value straight to
 * AlipayStepSync.callGetAlipaySyncSteps.
 */
package com.vivo.health.sync.alipay;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vivo.health.lib.router.share.IAliPaySync;

@Route(path = "/moduleShare/alipay/sync")
public class AlipaySyncUtil implements IAliPaySync {

    @Override
    public void init(Context context) {

    }

    @Override
    public void syncAlipayStep(Context context, int to) {
        AlipayStepSync.callGetAlipaySyncSteps(to);
    }
}
