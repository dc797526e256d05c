/*
 * Integer codes for cashier business types, with isPayScene deciding which of them count as
 * payment scenes.
 */
package com.vivo.wallet.common.cashier;

public class CashierType {
    /**
     * True for exactly eight types: DRAIN_LOAN, FLOW_RECHARGE, MOBILE_RECHARGE, NFC, QRCODE_B2C,
     * QRCODE_C2B, SDK_PAY_CHANNEL and SELF_LOAN. LOAN (22), the balance and finance types, and any
     * unlisted value give false.
     */
    public static boolean isPayScene(int cashierType){
        return DRAIN_LOAN == cashierType ||
                FLOW_RECHARGE == cashierType || MOBILE_RECHARGE == cashierType
                || NFC == cashierType || QRCODE_B2C == cashierType
                || QRCODE_C2B == cashierType || SDK_PAY_CHANNEL == cashierType || SELF_LOAN == cashierType;
    }

    /**
     * 贷款
     */
    public static final int LOAN = 22;

    /**
     * 接入子渠道（对接）
     */
    public static final int SDK_PAY_CHANNEL = 888;

    /**
     * 结清还款
     */
    public static final int DRAIN_LOAN = 25;

    /**
     * 第四方赎回
     */
    public static final int FINANCE_REDEEM = 41;

    /**
     * 第四方申购
     */
    public static final int FINANCE_RECHARGE = 40;

    /**
     * 流量充值
     */
    public static final int FLOW_RECHARGE = 50;

    /**
     * 零钱申购
     */
    public static final int BALANCE_RECHARGE = 30;

    /**
     * 零钱赎回
     */
    public static final int BALANCE_REDEEM =31;

    /**
     * 手机充值
     */
    public static final int MOBILE_RECHARGE = 60;

    /**
     * Counted as a pay scene by isPayScene, unlike LOAN.
     */
    public static final int SELF_LOAN = 12;

    /**
     * NFC
     */
    public static final int NFC = 70;

    /**
     * 二维码扫码付款
     */
    public static final int QRCODE_C2B = 80;

    /**
     * 二维码生成
     */
    public static final int QRCODE_B2C = 81;



    /**
     * 第四方申购
     */
    public static final int FINANCE_H5_RECHARGE = 43;


    /**
     * 第四方赎回
     */
    public static final int FINANCE_H5_REDEEM = 44;
}
