/*
 * Estimates calories as mets times body weight times mi divided by 1000. It uses the account's
 * weight, or 60 when there is no account info. Example: mets 7, weight 60, mi 5000 gives 2100.
 */
package com.vivo.health.sport.utils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.IAccountService;

public class SportCalorieCounter {
    public double calculateCalories(double mi , double mets) {
        IAccountService msp = ARouter.getInstance()
                .navigation(IAccountService.class);
        double weight  = 60;
        if (msp.getAccountInfo() != null){
            weight = msp.getAccountInfo().weight;
        }
        double k = mets * weight;
        return  k * mi / 1000;
    }
}
