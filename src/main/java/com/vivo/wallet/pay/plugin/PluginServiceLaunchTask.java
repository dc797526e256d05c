/*
 * Runnable that opens the cashier pay screen through ARouter for its task, passing the task's
 * request JSON as prepayparam and waiting for a result under request code 2000.
 */
package com.vivo.wallet.pay.plugin;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;

class PluginServiceLaunchTask implements Runnable {
    /**
     * Must be assigned before run; run reads it without a null check.
     */
    PluginTask task;

    @Override
    public void run() {
        Activity activity = task.getAttachActivity();
        String prePayParam = task.getRequest();
        ARouter.getInstance().build("/healthpay/CashierPayActivity").withString(SDKConstants.KEY_APPTYPE, "1").withString("prepayparam", prePayParam).navigation(activity, SDKConstants.VIVO_WALLET_RPOVIDER_PAY_REQUEST_CODE);

    }

}
