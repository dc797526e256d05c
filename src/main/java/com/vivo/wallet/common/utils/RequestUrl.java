/*
 * Builds endpoint addresses once, at class load, by adding paths to domains read from
 * BaseConstants; one bank list page uses a fixed address.
 */
package com.vivo.wallet.common.utils;

public class RequestUrl {
    /**
     * These are declared before the constants that use them, so they are already set when those
     * constants are built.
     */
    private static String API_BASE_URL = BaseConstants.getServerApiDomain();
    private static String H5_BASE_URL = BaseConstants.getWalletH5Domain();

    public static final String VERIFY_PAY_PWD_URL = API_BASE_URL + "/api/account/verifypassword";
    public static final String SET_PAY_PWD_URL = API_BASE_URL + "/api/account/setpaypassword";

    public static final String VIVO_PAY_SUPPORT_BANK_LIST_URL = "https://topic.wallet.example/finance/TP3f6qhgfz73s0/index.html";
    public static final String MORE_BANK_LIST_H5 = H5_BASE_URL + "/finance_public/pages/others/support_bank.html";
}
