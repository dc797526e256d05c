/*
 * Adds two fixed display lists to the inherited base constants: eighteen bank names and two
 * card-type labels, savings first and credit second.
 */
package com.vivo.pay.base.bank.utils;

import com.vivo.wallet.common.utils.BaseConstants;

public class Constants extends BaseConstants {

    public final static String[] BANK_NAMES = new String[]{
            "中国银行", "建设银行", "光大银行", "兴业银行",
            "浦发银行", "平安银行", "农业银行", "中信银行",
            "工商银行", "交通银行", "民生银行", "华夏银行",
            "中国邮政储蓄银行", "招商银行", "广发银行", "恒丰银行",
            "渤海银行", "浙商银行"
    };

    public static final String[] CARD_TYPES =
            new String[]{"储蓄卡", "信用卡"};
}
