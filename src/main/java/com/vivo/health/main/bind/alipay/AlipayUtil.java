/*
 * Reads and writes the Alipay bound flag held by the account service, which is found through
 * ARouter.
 */
package com.vivo.health.main.bind.alipay;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.health.lib.router.account.AccountInfo;
import com.vivo.health.lib.router.account.IAccountService;

/**
 * Desc 支付宝帐号绑定相关工具类
 */
public class AlipayUtil {

    /**
     * 获得支付宝绑定状态值
     */
    public static boolean getBindStatus() {
        AccountInfo info = ARouter.getInstance().navigation(IAccountService.class).getAccountInfo();
        if (info != null) {
            // Only the value 1 counts as bound; a null account info also yields false.
            return info.alipayBound == 1;
        }
        return false;
    }

    /**
     * 设置支付宝绑定状态值
     */
    public static void setBindStatus(boolean status) {
        IAccountService iAccountService = ARouter.getInstance()
                .navigation(IAccountService.class);
        // Stored as 1 for true and 0 for false, which matches the read above.
        iAccountService.setAlipayBound(status ? 1 : 0);
    }


}
