/*
 * Defines the payment result codes as string constants, each with a label beside it. Because they
 * are strings, a code must be matched with equals against another string. "1" and "1000" are
 * separate codes even though one starts with the other.
 */
package com.vivo.wallet.common.model;

/**
 * 交易结果码
 */
public class TransResultCode {
    public static final String NOTPAY = "0";// 未支付
    public static final String PAYSUCCESS = "1";// 支付成功
    public static final String PWDERROR = "2";// 支付密码错误
    public static final String VERIFYCODEERRROR = "3";// 验证码错误
    public static final String DEDUCTIONFAILED = "4";// 支付扣款失败
    public static final String PAYING = "5";// 支付中
    public static final String ENHANCEDCHECK = "6";// 交易要求强校验
    public static final String PAYFAILED = "7";// 支付失败
    public static final String PAYSMSERRORMORE = "8";// 支付时短信验证码错误次数超过上限
    public static final String PAYFINGERPRINTERROR = "9";// 指纹识别错误三次
    public static final String NETWORKERROR = "1000";// 网络异常
    public static final String IDEXPIRED = "1001"; // id过期
    public static final String DEVICENOTEQUAL = "1002";// 设备信息不一致
    public static final String PWDERRORMORE = "1003";// 支付密码错误累计超过上限
    public static final String HIGHRISK = "1004";// 交易存在风险
    public static final String BALANCENOTYENOUGH = "10";// 余额不足
    public static final String EACCOUNTFREEZE = "11";// 电子账户已被冻结
}
