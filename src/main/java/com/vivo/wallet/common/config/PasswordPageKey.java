/*
 * Constants shared between the screens that open the password page and that page itself. They are
 * Intent extra keys that all carry one prefix, integer codes naming the reason the page was
 * opened, and integer verification result codes.
 */
package com.vivo.wallet.common.config;

public class PasswordPageKey {
    /**
     * Intent pwd page Constants
     */
    private static final String PRE_KEY = "com.vivo.wallet.password.";
    /**
     * Extra key identifying where the password page was opened from.
     */
    public static final String PWD_INPUT_PAGE_FROM = PRE_KEY + "pwd_input_page_from";
    //密码设置页面的请求type
    public static final String PWD_INPUT_PAGE_TYPE = PRE_KEY + "pwd_input_page_type";
    //密码设置页面的请求data
    public static final String PWD_INPUT_PAGE_DATA = PRE_KEY + "pwd_input_page_data";
    //密码设置页面的返回结果
    public static final String PWD_INPUT_PAGE_RESULT = PRE_KEY + "pwd_input_page_result";
    //密码设置页面的跳转
    public static final String PWD_INPUT_PAGE_JUMP_TO = PRE_KEY + "pwd_input_page_jump_to";
    //密码设置页面的返回token
    public static final String PWD_INPUT_PAGE_RESULT_TOKEN = PRE_KEY + "pwd_input_page_result_token";
    //密码设置页面的返回密码
    public static final String PWD_INPUT_PAGE_RESULT_PWD = PRE_KEY + "pwd_input_page_result_pwd";
    //密码设置页面的token
    public static final String PWD_INPUT_PAGE_TOKEN = PRE_KEY + "pwd_input_page_token";

    /**
     * 密码验证类型
     */
    public static final int PWD_PAGE_DEFAULT_VERIFY = 0;
    /**
     * Setting and confirming come in pairs: 1 and 2 for the bank password, 6 and 7 for a personal
     * change, 17 and 18 for a found password, and 29 and 30 for eID.
     */
    public static final int PWD_PAGE_BANK_SET_PWD = 1;

    public static final int PWD_PAGE_BANK_CONFIRM_PWD = 2;
    public static final int PWD_PAGE_BIND_NEW_CARD_VERIFY_PWD = 3;
    public static final int PWD_PAGE_BANK_UNBIND_CARD_VERIFY_PWD = 4;
    public static final int PWD_PAGE_PERSONAL_CHANGE_PWD_VERIFY_PWD = 5;
    public static final int PWD_PAGE_PERSONAL_INPUT_NEW_PWD = 6;
    public static final int PWD_PAGE_PERSONAL_CONFIRM_NEW_PWD = 7;
    public static final int PWD_PAGE_PERSONAL_OPEN_FINGER_VERIFY_PWD = 8;
    public static final int PWD_PAGE_PERSONAL_CHANGE_FUND_VERIFY_PWD = 9;
    public static final int PWD_PAGE_PERSONAL_BALANCE_RECHARGE_VERIFY_PWD = 10;
    public static final int PWD_PAGE_PERSONAL_BALANCE_WITHDRAW_VERIFY_PWD = 11;
    public static final int PWD_PAGE_PERSONAL_BALANCE_FINANCIAL_RECHARGE_VERIFY_PWD = 12;
    public static final int PWD_PAGE_PERSONAL_BALANCE_FINANCIAL_WITHDRAW_VERIFY_PWD = 13;
    public static final int PWD_PAGE_HOME_OPEN_QR_CODE_VERIFY_PWD = 14;
    public static final int PWD_PAGE_LOAN_BORROW_MONEY_VERIFY_PWD = 15;
    public static final int PWD_PAGE_FINANCIAL_WITHDRAW_VERIFY_PWD = 16;
    public static final int PWD_PAGE_FIND_PWD_INPUT_NEW_PWD = 17;
    public static final int PWD_PAGE_FIND_PWD_CONFIRM_NEW_PWD = 18;
    public static final int PWD_PAGE_NFC_DELETE_BUS_CARD = 19;
    /**
     * The self loan apply, borrow and repay codes 20 to 22 match the drain loan codes 26 to 28
     * below.
     */
    public static final int PWD_PAGE_SELF_LOAN_APPLY_VERIFY_PWD = 20;
    public static final int PWD_PAGE_SELF_LOAN_BORROE_VERIFY_PWD = 21;
    public static final int PWD_PAGE_SELF_LOAN_REPAY_VERIFY_PWD = 22;
    public static final int PWD_PAGE_NFC_SWING_CARD = 23;

    public static final int PWD_PAGE_DRAIN_LOAN_APPLY_VERIFY_PWD = 26;   // 导流贷 申请
    public static final int PWD_PAGE_DRAIN_LOAN_BORROE_VERIFY_PWD = 27;   // 导流贷 借款
    public static final int PWD_PAGE_DRAIN_LOAN_REPAY_VERIFY_PWD = 28;    //  导流贷 还款

    /**
     * Codes 29 to 34 cover the eID flows, from setting the password through QR code, uninstall and
     * authorization.
     */
    public static final int PWD_PAGE_EID_SET_PWD = 29;
    public static final int PWD_PAGE_EID_CONFIRM_PWD = 30;
    public static final int PWD_PAGE_EID_DETAIL_INFO = 31;
    public static final int PWD_PAGE_EID_QRCODE = 32;
    public static final int PWD_PAGE_EID_UNINSTALL_CARD = 33;
    public static final int PWD_PAGE_EID_AUTH_FERIFY = 34;
    /**
     * vivopay的密码校验页面
     */
    public static final int PWD_PAGE_VIVO_PAY_FERIFY = 35;
    /**
     * 红包密码验证类型
     */
    public static final int PWD_PAGE_RED_PACKET_WITHDRAW = 36;
    /**
     * vivopay卡解绑密码校验页
     */
    public static final int PWD_PAGE_VIVOPAY_UNBIND_CARD_VERIFY_PWD = 37;
    /**
     * mifare门禁卡开启操作，密码验证类型
     */
    public static final int PWD_PAGE_MIFARE_OPEN_AUTH_PWD = 38;
    /**
     * mifare门禁卡删除操作，密码验证类型
     */
    public static final int PWD_PAGE_MIFARE_DELETE_AUTH_PWD = 39;

    /**
     * 密码验证结果
     */
    public static final int PWD_VERIFY_RESULT_SUCCESS = 0;
    public static final int PWD_VERIFY_RESULT_FAILED = 1;
    public static final int PWD_VERIFY_RESULT_UNKNOWN = -1;
}
