/*
 * Routes to the common web activity through ARouter to show the help FAQ page, passing the page
 * address and a localized title as extras.
 */
package com.vivo.pay.mifare.utils;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.vivo.wallet.common.R;

public class ArouteUtils {
    public static void helpAndFeedback(Context context) {
        // A null context returns at once, since the title string is read from it.
        if (context == null) {
            return;
        }
        ARouter.getInstance().build("/nfccommon/web_activity")
                .withString("web_url", "https://faq.wallet.example/faqstatic/index.html?appCode=accesscard")
                .withString("title", context.getString(R.string.common_faq_label))
                .greenChannel().navigation();
    }
}
