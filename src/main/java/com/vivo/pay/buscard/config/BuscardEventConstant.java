/*
 * Defines the string keys and fixed values that bus-card modules share when passing key-value
 * data, together with business-type codes and int flag pairs. Nothing here has behaviour. Sender
 * and receiver must use the same constant, because a mismatched key only shows up as a missing
 * value on the receiving side.
 */
package com.vivo.pay.buscard.config;

/**
 * @desc : 用于各模块之间通信:key-value值定义
 */
public class BuscardEventConstant {
    //card_info
    public static final String NORMAL_ERROR_CODE = "normalErrorCode";
    public static final String NORMAL_ERROR_MSG = "normalErrorMsg";
    public static final String TSM_ORDER_NO = "tsmOrderNo";
    public static final String TSM_ERROR_CODE = "tsmErrorCode";
    public static final String TSM_ERROR_MSG = "tsmErrorMsg";
    public static final String CARD_CODE = "cardCode";
    public static final String CARD_NO = "cardNo";
    public static final String APP_CODE = "appCode";
    public static final String CARD_VALIDITY = "cardValidity";
    public static final String VIVO_ORDER_NO = "vivoOrderNo";
    /**
     * Deletion flag pair held as ints, 0 and 1, unlike the string codes that follow.
     */
    public static final int CARD_NO_DELETE = 0;
    public static final int CARD_IS_DELETE = 1;

    /**
     * Business types are Strings, not ints, so compare them with equals. The numbering jumps from
     * 5 to 9.
     */
    public static final String BIZTYPE_ISSUE = "1";
    public static final String BIZTYPE_TOPUP = "2";
    public static final String BIZTYPE_ISSUE_AND_TOPUP = "3";
    public static final String BIZTYPE_SHIFT_OUT = "4";
    public static final String BIZTYPE_SHIFT_IN = "5";
    public static final String BIZTYPE_DELETE_APP = "9";

    public static final String BUSCARD_APP_FAQ_TYPE="buscard";
    public static final String ISSUE_TIP_URL="issue_tip_url";
    public static final String KEY_EXTERNAL_RETRY_ISSUE_CARD = "key_external_retry_issue_card";
    public static final String KEY_EXTERNAL_RETRY_TOPUP = "key_external_retry_topup";
    public final static String RECHARGE_FEE = "rechargeFee";
    public final static String WALLET_TOPUP = "walletTopup";
    public final static String BALANCE = "balance";
    public final static String PAY_TYPE = "payType";

    /**
     * 充值成功
     */
    public static final String ORDER_STATUS_SUCCESS = "1";

    /**
     * Pairs with the success value "1". Both are Strings, so a numeric status has to be converted
     * to text before comparison.
     */
    public static final String ORDER_STATUS_DEFAULT = "0";

    /**
     * This is a numeric cap. RETRY_COUNT below is only a key name under which a count is passed,
     * not this limit.
     */
    public static final int LIMIT_RETRY_COUNT = 2;

    /**
     * 传参数值的key
     */
    public static final String ALREADY_SIGN_ESE = "already_sign_ese";
    public static final String ALREADY_CREATE_AMSD = "already_create_amsd";
    public static final String ACTIVE_AID_APPCODE = "active_aid_appcode";

    public static final String BALANCE_LIMIT = "balanceLimit";
    public static final String BALANCE_MIN = "balanceMin";

    /**
     * 从公交卡开启的页面传入的数据
     */
    public static final String BUS_CARD_JUMPFROM = "jumpform";
    public static final String IS_NEED_PHONE = "isNeedPhone";
    public static final String BUS_CARD_AID = "aid";
    public static final String BUS_CARD_NAME = "busCardName";
    public static final String BUS_CARD_PIC_URL = "picUrl";
    public static final String BUS_CARD_DEVICE_PIC_URL = "deviceCardPicUrl";
    public static final String BUS_CARD_DATA_STRING = "dataString";

    public static final String RETRY_COUNT = "retryCount";

    /**
     * Transfer flag pair held as ints, 0 and 1, like the deletion flags above.
     */
    public static final int CARD_NO_TRANSFERCARD = 0;

    public static final int CARD_IS_TRANSFERCARD = 1;

    /**
     * Held as a String, so it matches only codes kept as the exact text -1111, not the int -1111.
     */
    public static final String ERROR_CODE_BALANCELOW_TYPE = "-1111";

    public static final int ACTIVIE_CARD_TYPE = 1;

    public static final int NO_ACTIVIE_CARD_TYPE = 0;

    public static final String ESE_CARD_NO = "eseCardNo";

    public static final String SP_KEY_POWER_DIALOG_ISSURE = "power_key_issue";

    public static final String SP_KEY_POWER_DIALOG_SCAN = "power_key_scan";

    /**
     * Key for the installed-checked flag, whose expected value BUSCARD_INSTALLED_CHECKED is true.
     * BUSCARD_INSTALL_CHECKED further down is a different key string.
     */
    public static final String  INSTALLED_CHECKED_STATUS = "buscard_installed_checked";

    public static final boolean BUSCARD_INSTALLED_CHECKED = true;

    public static final String ALREADY_ISSUE_CARD = "already_issue_card";

    public static final String BUSCARD_INSTALL_CHECKED = "buscard_install_checked";


    public static final String DEFAULT_CARD_ADDRESS = "defaultCardAddress";
    /**
     * 默认卡改变尝试次数
     */
    public static final String DEFAULT_CARD_CHNAGE_RETRY_TIMES = "defaultCardChangeRetryTimes";
    /**
     * This key text is snake_case while DEFAULT_CARD_ADDRESS is camelCase, so copy the constant
     * instead of retyping the key in either style.
     */
    public static final String DEFAULT_CARD_LASTTIME_ADDRESS = "default_card_lasttime_address";
}
