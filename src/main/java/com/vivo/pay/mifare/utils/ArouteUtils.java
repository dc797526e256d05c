package com.vivo.pay.mifare.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.R;

public class ArouteUtils {
    public static void helpAndFeedback(Context context) {
        if (context == null) {
            return;
        }
        ARouter.getInstance().a("/nfccommon/web_activity")
                .a("web_url", "https://faq.wallet.example/faqstatic/index.html?appCode=accesscard")
                .a("title", context.getString(R.string.common_faq_label))
                .k().j();
    }
}
