/*
 * Builds absolute endpoint and page URLs once, at class initialisation, by joining domains from
 * BaseConstants with fixed paths. Static initialisers run top to bottom, so each domain field must
 * stay declared above the fields that use it.
 */
package com.vivo.pay.base.bank.utils;

import com.vivo.wallet.common.utils.BaseConstants;

public class RequestUrl {

    private static String serverApiDomain = BaseConstants.getServerApiDomain();

    public static final String userBankCardListUrl = serverApiDomain + "/api/bankcard/userbankcardlist";
    public static final String cardIsSupportUrl = serverApiDomain + "/api/bankcard/cardissupport";
    public static final String setPayPasswordUrl = serverApiDomain + "/api/account/setpaypassword";
    public static final String verifyPasswordUrl = serverApiDomain + "/api/account/verifypassword";
    public static final String bankCardVerifyUrl = serverApiDomain + "/api/bankcard/verify";
    public static final String sendCodeUrl = serverApiDomain + "/api/com.vivo.pay.base/sendcode";
    public static final String bindCardUrl = serverApiDomain + "/api/bankcard/bindcard";
    public static final String verifyCardUrl = serverApiDomain + "/api/bankcard/verifycard";
    public static final String unbindCardUrl = serverApiDomain + "/api/bankcard/unbindcard";
    public static final String bankListUrl = serverApiDomain + "/api/bankcard/banklist";


    /**
     * This domain is read at class initialisation just like serverApiDomain. A domain change after
     * RequestUrl is first used is therefore not reflected in these strings.
     */
    private static String walletH5Domain = BaseConstants.getWalletH5Domain();

    public static final String unionPayFastProtocolUrl = walletH5Domain + "/finance_public/pages/protocols/unionpay_fast.html";
    public static final String gfUserServeProtocolUrl = walletH5Domain + "/finance_public/pages/protocols/gf_user_serve.html";
}
