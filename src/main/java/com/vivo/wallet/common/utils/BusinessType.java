/*
 * Defines integer business-type codes and converts codes from other numbering tables into them.
 * Two mapping methods each take a code from their own table, either a bind-card source or a
 * password-page key, and return one of these constants, with OTHER for anything not listed.
 * isLoanScene then classifies a business type, so a typical path is to map first and test second.
 * The input tables do not share numbers with the business types, so each number must go through
 * the method that matches where it came from.
 */
package com.vivo.wallet.common.utils;

/**
 * All the constants have distinct values, which the switch in isLoanScene depends on, since
 * duplicate case labels would not compile.
 */
public class BusinessType {
    /**
     * 自有贷款申请
     */
    public static final int SELF_LOAN_APPLY = 10;
    /**
     * 自有贷款借款
     */
    public static final int SELF_LOAN_BORROW = 11;
    /**
     * 自有贷款还款
     */
    public static final int SELF_LOAN_REPAY = 12;
    /**
     * 网络贷款申请
     */
    public static final int LOAN_APPLY = 20;
    /**
     * 网络贷款借款
     */
    public static final int LOAN_BORROW = 21;
    /**
     * 网络贷款还款
     */
    public static final int LOAN_REPAY = 22;
    /**
     * 卷商贷款申请
     */
    public static final int DRAIN_LOAN_APPLY = 23;
    /**
     * 卷商贷款借款
     */
    public static final int DRAIN_LOAN_BORROW = 24;
    /**
     * 卷商贷款还款
     */
    public static final int DRAIN_LOAN_REPAY = 25;
    /**
     * 余额充值
     */
    public static final int BALANCE_RECHARGE = 30;
    /**
     * 余额提现
     */
    public static final int BALANCE_CASH = 31;
    /**
     * 理财充值
     */
    public static final int FINANCE_RECHARGE = 40;
    /**
     * 理财取现
     */
    public static final int FINANCE_CASH = 41;
    /**
     * 理财开户
     */
    public static final int FINANCE_OPEN_ACCOUNT = 42;
    /**
     * 理财H5充值
     */
    public static final int FINANCE_H5_RECHARGE = 43;
    /**
     * 理财H5赎回
     */
    public static final int FINANCE_H5_REDEEM = 44;
    /**
     * 理财H5开户
     */
    public static final int FINANCE_H5_OPEN_ACCOUNT = 45;
    /**
     * 流量充值
     */
    public static final int FLOW_RECHARGE = 50;
    /**
     * 手机充值
     */
    public static final int MOBILE_RECHARGE = 60;
    /**
     * NFC发卡
     */
    public static final int NFC = 70;
    /**
     * 扫码B to C
     */
    public static final int QRCODE_B2C = 81;
    /**
     * 扫码C to B
     */
    public static final int QRCODE_C2B = 80;
    /**
     * 开二维码
     */
    public static final int QRCODE_OPEN = 82;
    /**
     * 先惠后付首页开通的拍卡
     */
    public static final int WALLET_HOME_BANKCARD = 120;
    /**
     * 个人中心红包入口
     */
    public static final int PERSON_CENTER_RED_PACKET = 130;
    /**
     * 个人中心红包选择提现卡
     */
    public static final int PERSON_CENTER_RED_PACKET_SELECT_WITHDRAW_BANKCARD = 131;

    /**
     * 个人中心实名认证
     */
    public static final int PERSON_CENTER_REALNAMEAUTH = 111;

    /**
     * 个人中心 设置
     */
    public static final int PERSON_CENTER_SETTING = 110;
    /**
     * 新人礼包
     */
    public static final int NEW_USER_GIFT = 90;
    /**
     * 来自应用的付款申请
     */
    public static final int SDK_PAY_CHANNEL = 888;
    /**
     * 其他
     */
    public static final int OTHER = 999;

    /**
     * Looks bindCardSource up in a fixed table, where 1 and 2 both give WALLET_HOME_BANKCARD.
     * Numbers with no case, such as 3, 14, 18 to 20, zero or negatives, give OTHER (999). Inputs
     * and outputs are different numberings: source 21 yields SELF_LOAN_APPLY (10), while 21 as a
     * business type is LOAN_BORROW, so passing in a business type gives a wrong result.
     */
    public static int bindCardSourceToBusinessType(int bindCardSource) {
        switch (bindCardSource) {
            case 1:
            case 2:
                return WALLET_HOME_BANKCARD;
            case 4:
                return LOAN_APPLY;
            case 5:
                return LOAN_BORROW;
            case 6:
                return LOAN_REPAY;
            case 21:
                return SELF_LOAN_APPLY;
            case 22:
                return SELF_LOAN_BORROW;
            case 23:
                return SELF_LOAN_REPAY;
            case 13:
                return MOBILE_RECHARGE;
            case 12:
                return FLOW_RECHARGE;
            case 7:
                return BALANCE_RECHARGE;
            case 8:
                return BALANCE_CASH;
            // Source 16 maps to QRCODE_C2B (80) and source 15 to QRCODE_B2C (81), which runs
            // opposite to the numeric order of the two results.
            case 16:
                return QRCODE_C2B;
            case 15:
                return QRCODE_B2C;
            case 9:
                return FINANCE_OPEN_ACCOUNT;
            case 10:
                return FINANCE_RECHARGE;
            case 11:
                return FINANCE_CASH; // 理财提现
            case 17:
                return NEW_USER_GIFT;
            case 24:
                return FINANCE_H5_RECHARGE;
            case 25:
                return FINANCE_H5_REDEEM;
            case 26:
                return FINANCE_H5_OPEN_ACCOUNT;
            case 27:
                return DRAIN_LOAN_APPLY;
            case 28:
                return DRAIN_LOAN_BORROW;
            case 29:
                return DRAIN_LOAN_REPAY;
            case 30:
                return PERSON_CENTER_RED_PACKET;
            case 31:
                return PERSON_CENTER_RED_PACKET_SELECT_WITHDRAW_BANKCARD;
            default:
                return OTHER;
        }
    }

        /**
         * Covers only loan password pages. Key 15 gives LOAN_BORROW (21), 20 to 22 give the three
         * self-loan types, and 26 to 28 give the three DRAIN_LOAN types; any other key gives
         * OTHER. This table differs from the bind-card one: 27 here gives DRAIN_LOAN_BORROW, but
         * DRAIN_LOAN_APPLY in bindCardSourceToBusinessType.
         */
        public static int passwordPageKeyToBusinessType(int businessType) {
        switch (businessType) {
            case 15://网络贷款借款
                return LOAN_BORROW;
            case 20://自有贷款申请
                return SELF_LOAN_APPLY;
            case 21://自有贷款借款
                return SELF_LOAN_BORROW;
            case 22://自有贷款还款
                return SELF_LOAN_REPAY;
            case 26://卷商贷款申请
                return DRAIN_LOAN_APPLY;
            case 27://卷商贷款借款
                return DRAIN_LOAN_BORROW;
            case 28://卷商贷款还款
                return DRAIN_LOAN_REPAY;
            default:
                return OTHER;
        }
    }

    /**
     * 是否是借款相关
     */
    public static boolean isLoanScene(int scene) {
        // The result starts false, and only the nine loan constants (10 to 12 and 20 to 25) set it
        // to true. With no default branch, every other value, including OTHER, returns false. For
        // example, passwordPageKeyToBusinessType(15) gives 21, for which this returns true.
        boolean isLoanScene = false;
        switch (scene) {
            case SELF_LOAN_APPLY:
            case SELF_LOAN_BORROW:
            case SELF_LOAN_REPAY:
            case LOAN_APPLY:
            case LOAN_BORROW:
            case LOAN_REPAY:
            case DRAIN_LOAN_APPLY:
            case DRAIN_LOAN_BORROW:
            case DRAIN_LOAN_REPAY:
                isLoanScene = true;
                break;

        }
        return isLoanScene;
    }
}
