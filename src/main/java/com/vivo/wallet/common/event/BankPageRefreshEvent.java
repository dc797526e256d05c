/*
 * Event carrying a bound card's info, a source string and a title type, plus string constants for
 * three bind sources.
 */
package com.vivo.wallet.common.event;

import com.vivo.wallet.common.model.BankCardInfo;

/**
 * 绑卡通知外层更新列表
 */

public class BankPageRefreshEvent {

    /**
     * 默认银行卡绑卡来源
     */
    public static final String EVENT_SOURCE_DEFAULT = "0";

    /**
     * 快捷银行卡
     */
    public static final String EVENT_SOURCE_QUICK_BANK_CARD = "1";

    /**
     * VIVO支付银行卡
     */
    public static final String EVENT_SOURCE_VIVO_PAY_BANK_CARD = "2";

    /**
     * The fields are public and there is no constructor, so a sender sets them directly after
     * creating the event.
     */
    public BankCardInfo cardInfo;
    public String eventSource;
    public int titleType;

}
