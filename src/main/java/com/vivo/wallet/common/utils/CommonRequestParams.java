/*
 * Holds the shared parameter name for the payment password.
 */
package com.vivo.wallet.common.utils;

public class CommonRequestParams {
    public static final String PAY_PWD = "payPassword";  // 支付密码
}
