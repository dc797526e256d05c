/*
 * Holds fixed values for payment flows. These are result codes for two groups of third-party
 * payment results, marked by the ALI and WEIXIN prefixes. There are also key strings for reading
 * and writing cashier parameter entries, and two request codes. Nothing here is computed; callers
 * compare against these values or use them as lookup keys.
 */
package com.vivo.wallet.common.webjs.utils;

/**
 * 支付相关定义
 *
 */
public class PaymentConstants {

    public static final int PAYMENT_RESULT_ALI_CODE_SUCCESS = 9000;
    public static final int PAYMENT_RESULT_ALI_CODE_CANCEL = 6001;
    public static final int PAYMENT_RESULT_ALI_CODE_NETWORK_ERROR = 6002;
    public static final int PAYMENT_RESULT_ALI_CODE_HANDING = 8000; // 支付宝合作、网银商户状态待定时返回
    public static final int PAYMENT_RESULT_ALI_CODE_ERROR = 4000; // 订单支付失败
    public static final int PAYMENT_RESULT_ALI_CODE_REPEAT = 5000; // 重复请求
    public static final int PAYMENT_RESULT_ALI_CODE_UNKNOWN = 6004; // 未知原因导致支付结果未知

    /**
     * This group uses 0, -1 and -2, which fall outside the 4000-9000 range of the ALI codes, so a
     * value matches at most one group.
     */
    public static final int PAYMENT_WEIXIN_RESULT_CODE_SUCCESS = 0;
    public static final int PAYMENT_WEIXIN_RESULT_CODE_FAILED = -1;
    public static final int PAYMENT_WEIXIN_RESULT_CODE_CANCEL = -2;

    /**
     * 收银台参数定义
     */

    public static final String PAY_CASHIER_PARAMS = "payparams";
    public static final String PAY_CASHIER_PARAMS_KEY_ISSUPPORTFP = "issupportfp";
    public static final String PAY_CASHIER_PARAMS_KEY_ISSUCCESS = "success";
    public static final String PAY_CASHIER_PARAMS_KEY_TRADEORDERNO = "tradeorderno";
    public static final String PAY_CASHIER_PARAMS_KEY_PAYSTATUS = "paystatus";
    public static final String PAY_CASHIER_PARAMS_KEY_PAYTYPE = "paytype";
    public static final String PAY_CASHIER_PARAMS_KEY_PAYERRORMSG = "payerrormsg";
    public static final String PAY_CASHIER_PARAMS_KEY_APPTYPE = "apptype";
    /**
     * The value for the apptype key is a string, so it has to be compared as text, not as the
     * number 2.
     */
    public static final String APP_TYPE_INPLUGIN = "2";
    /**
     * The two values differ, so a result handler that compares request codes can tell the cashier
     * request from the other one.
     */
    public static final int PAY_CASHIER_REQUEST = 10;
    public static final int PAY_VIVOPAY_REQUEST = 11;

    /**
     * Holds the same string as PAY_CASHIER_PARAMS_KEY_TRADEORDERNO, so both constants read and
     * write the same entry.
     */
    public static final String PAY_PARAMS_KEY_SUCCESS = "tradeorderno";
    public static final String PAY_PARAMS_KEY_APPID = "appId";
    public static final String PAY_PARAMS_KEY_PRODUCT_NAME = "productName";
    public static final String PAY_PARAMS_KEY_PRODUCT_DESP = "productDes";
    public static final String PAY_PARAMS_KEY_PRODUCT_PRICE = "productPrice";

    public static final String PAY_PARAMS_KEY_VIVO_SIGN = "signature";

    /**
     * This key is upper case, so a case-sensitive lookup treats it as a different entry from
     * "tradeorderno".
     */
    public static final String PAY_PARAMS_TRADEORDERNO = "TRADEORDERNO";
}
