/*
 * Holds string codes that callers pass to identify a URL or protocol document, such as bank
 * support lists and loan agreements; the class has no logic, and the codes are opaque values.
 */
package com.vivo.wallet.common.utils;

public class UrlTypeId {

    /**
     * 公交卡、银行卡转账-支持银行url
     */
    public static final String URLID_SUPPORT_BANK_URL = "100009001";

    /**
     * 银联快捷支付协议
     */
    public static final String URLID_UNIONPAY_FAST_PAY_PROTOCOL = "100009002";

    /**
     * 电子账户服务协议-领取电子账户
     */
    public static final String URLID_CGB_EACCOUNT_SERVICE_PROTOCOL = "100009003";

    /*协议类型id*/
    /**
     * "借款申请协议"
     */
    public static final String URLID_SELF_LOAN_APPLY_PROTOCOL = "1300010";
    /**
     * "借款合同"
     */
    public static final String URLID_SELF_LOAN_BORROW_CONTRACT_PROTOCOL = "1300011";

    /**
     * 信用授权委托书
     */
    public static final String URLID_SELF_LOAN_APPLY_CREDIT_AUTH_PROTOCOL = "130001003";
}
