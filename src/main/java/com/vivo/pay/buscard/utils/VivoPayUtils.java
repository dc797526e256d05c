/*
 * Maps a channel code to a pay type: WALLET_PAY gives 0, WECHAT_APP gives 1, ALIPAY_APP gives 2,
 * and null, empty or any other value, with case-sensitive matching, gives -1.
 */
package com.vivo.pay.buscard.utils;

import android.text.TextUtils;

public class VivoPayUtils {


    public static int getVivoPayType(String channel_code) {
        if (!TextUtils.isEmpty(channel_code)) {
            if (channel_code.equals("WALLET_PAY")) {
                return 0;
            } else if (channel_code.equals("WECHAT_APP")) {
                return 1;
            } else if (channel_code.equals("ALIPAY_APP")) {
                return 2;
            }
        }
        return -1;
    }
}
