/*
 * Holds shared payment constants: codes for three pay ways, a zero amount string, and the
 * random-reduction coupon type.
 */
package com.vivo.wallet.common.utils;

public class DiscountInfoUtils {

    /**
     * 支付方式
     */
    public static final int PAY_WAY_VIVO = 1;
    public static final int PAY_WAY_WECHAT = 2;
    public static final int PAY_WAY_ALIPAY = 3;
    public static final String NO_AMOUNT = "0";
    /**
     * 满减随机立减类型
     */
    public static final int COUPONTYPE_RANDOM_AMOUT = 3;
}
