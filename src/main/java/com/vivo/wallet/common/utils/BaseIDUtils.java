/*
 * Defines string constants that serve as keys and names across the wallet code; the class has no
 * methods and no state. Most keys join a suffix to one of four protected prefixes: PRE_INTENT_KEY,
 * PRE_SP_KEY, PRE_BROADCAST_ACTION or PRE_HANDLER_ACTION. Each value is a static final String
 * built only from literals and other such constants. The compiler therefore treats each one as a
 * constant and copies its text into every class that reads it, so a changed value only reaches
 * callers that are recompiled. Keys without a prefix are plain literals, and they all share one
 * flat namespace.
 */
package com.vivo.wallet.common.utils;

/**
 * Holds only static constants. The prefixes are protected, so subclasses and other classes in this
 * package can build further keys with the same prefixes.
 */
public class BaseIDUtils {
    // 前缀
    protected static final String PRE_INTENT_KEY = "com.vivo.health.ikey.";
    /**
     * PRE_SP_KEY starts a different namespace from PRE_INTENT_KEY, so a key built on one never
     * equals a key with the same suffix built on the other. Each constant below picks its own
     * prefix regardless of the section comment above it.
     */
    protected static final String PRE_SP_KEY = "com.vivo.wallet.spkey.";
    protected static final String PRE_BROADCAST_ACTION = "com.vivo.wallet.action.";
    protected static final String PRE_HANDLER_ACTION = "com.vivo.wallet.handler.";

    //公共key
    public static final String EXTRA_BANK_CARD_NUM = PRE_INTENT_KEY + "EXTRA_BANK_CARD_NUM";//银行卡号
    public static final String IS_TRANS_SUCCESS_KEY = PRE_INTENT_KEY + "IS_TRANS_SUCCESS_KEY";//交易是否成功
    public static final String IS_OPEN_FP_KEY = PRE_INTENT_KEY + "IS_OPEN_FP_KEY";//是否开通指纹
    public static final String BIO_CODE_KEY = PRE_INTENT_KEY + "BIO_CODE_KEY";//生物识别类型
    /**
     * The stored suffix drops the "_ID" of the constant name: the value is PRE_INTENT_KEY +
     * "FAST_PAY_INTRODUCE", and the same holds for VIVO_PAY_INTRODUCE_ID.
     */
    public static final String FAST_PAY_INTRODUCE_ID = PRE_INTENT_KEY + "FAST_PAY_INTRODUCE";//快捷支付介绍
    public static final String VIVO_PAY_INTRODUCE_ID = PRE_INTENT_KEY + "VIVO_PAY_INTRODUCE";
    public static final String CARD_VERIFY_FROM_KEY = PRE_INTENT_KEY + "CARD_VERIFY_FROM_KEY";
    public static final String QR_CODE_VALUE = PRE_INTENT_KEY + "QR_CODE_VALUE";//二维码有效期截止时间
    public static final String QR_CODE_SCENE = PRE_INTENT_KEY + "QR_CODE_SCENE";//二维码业务场景
    public static final String EXTRA_IS_SHOW_SCAN = PRE_INTENT_KEY + "EXTRA_IS_SHOW_SCAN"; //代付码扫一扫
    /**
     * The AROUTER keys spell out the same text as PRE_INTENT_KEY instead of concatenating it, so
     * AROUTER_PATH equals PRE_INTENT_KEY + "arouter_path" today but would not follow a change to
     * the prefix.
     */
    public static final String AROUTER_PATH = "com.vivo.health.ikey.arouter_path";
    public static final String AROUTER_BUNDLE = "com.vivo.health.ikey.arouter_bundle";
    public static final String AROUTER_ACTIVITY_REQUEST_CODE_KEY = "com.vivo.health.ikey.activity_request_code";
    public static final String AROUTER_URI = "com.vivo.health.ikey.arouter_uri";
    public static final String AROUTER_ENTER_ANIM = "com.vivo.health.ikey.arouter_enter_anim";
    public static final String AROUTER_EXIT_ANIM = "com.vivo.health.ikey.arouter_exit_anim";
    //better scan 传递参数时使用
    public static final String SOURCE = "source";
    /**
     * $[绑卡验证密码]
     */
    public static final String BIND_CARD_VERIFY_PWD = PRE_INTENT_KEY + "BIND_CARD_VERIFY_PWD";

    // 自由贷使用
    public static final String SELF_LOAN_BG_PARAMS_KEY = PRE_INTENT_KEY + "SELF_LOAN_BG_PARAMS_KEY"; // 获取授权码的参数
    public static final String IDENTITY_INFO_KEY = PRE_INTENT_KEY + "IDENTITY_INFO_KEY";
    /**
     * Keys are compared character for character, so the mixed-case suffix "cupsNo" must be matched
     * exactly by any code that reads or writes this key.
     */
    public static final String CUPSNO_KEY = PRE_INTENT_KEY + "cupsNo"; // 银行卡编号
    public static final String TRANS_RESULT_KEY = PRE_INTENT_KEY + "TRANS_RESULT_KEY"; // 交易结果
    public static final String TRANS_RESULT_CODE_KEY = PRE_INTENT_KEY + "TRANS_RESULT_CODE_KEY"; // 交易结果返回码
    public static final String TRANS_RESULT_IS_NEED_DEAL_THIS_CODE = PRE_INTENT_KEY + "TRANS_RESULT_IS_NEED_DEAL_THIS_CODE"; // 交易结果返回码是否需要特殊处理
    public static final String TRANS_PARAMS_KEY = PRE_INTENT_KEY + "TRANS_PARAMS_KEY"; // 交易存管参数
    public static final String OCR_SOURCE_ID = PRE_INTENT_KEY + "OCR_SOURCE_ID"; // 银行卡扫描来源
    public static final String UPLOAD_ID_INFO_SCENE_KEY = PRE_INTENT_KEY + "UPLOAD_ID_INFO_SCENE_KEY"; // 身份信息上传来源
    public static final String MODIFY_PWD_OLD_PWD = PRE_INTENT_KEY + "MODIFY_PWD_OLD_PWD";
    public static final String IS_NEED_SHOW_OPEN_FP_TIP_KEY = PRE_INTENT_KEY + "IS_NEED_SHOW_OPEN_FP_TIP_KEY"; // 是否需要显示开通指纹tip
    public static final String SELF_LOAN_APPLY_PROTOCOL = PRE_INTENT_KEY + "SELF_LOAN_APPLY_PROTOCOL";
    public static final String CITY_DATAS = PRE_INTENT_KEY + "CITY_DATAS";
    public static final String CHOOSE_CITY_NAME = PRE_INTENT_KEY + "CHOOSE_CITY_NAME";
    /**
     * This is a font file name rather than a key, which is why it carries no prefix.
     */
    public static final String FONT_NAME = "medium_rom9.ttf";

    public static final String SELF_LOAN_HOME_DATA = PRE_INTENT_KEY + "SELF_LOAN_HOME_DATA";
    /**
     * Unlike its neighbours, this key has no prefix, so its full value is just the literal shown.
     */
    public static final String START_PAGE_SECURITY_KEY = "vivo_wallet_start_security"; // 启动页安全检测结果

    public static final String SELF_LOAN_IS_IN_WHITELIST = PRE_INTENT_KEY + "SELF_LOAN_IS_IN_WHITELIST"; // 是否在白名单中

    /**
     * These three values are unprefixed literals that equal their own lowercase text; for example,
     * RED_PACKET_FROM_HOME_ICON is exactly "red_packet_from_home_icon".
     */
    public static final String RED_PACKET_FROM_HOME_ICON = "red_packet_from_home_icon";//首页红包
    public static final String RED_PACKET_FROM_PERSON_CENTER = "red_packet_from_person_center"; //个人中心红包
    public static final String RED_PACKET_FROM_TOTAL_ASSERT = "red_packet_from_total_assert";// 总资产

    public static final String VERIFY_NUMERIC_TOKEN_KEY = PRE_INTENT_KEY + "VERIFY_NUMERIC_TOKEN_KEY"; // 防重放token
    public static final String IS_MESSAGE_CLICK = "is_message_click";//通过消息中心进入收银台
    //乐分贷的来源
    public static final String KEY_LOAN_SOURCE = "loan_source";

    /**
     * The value is the same as the constant name and has no prefix. It shares the flat namespace
     * with every other unprefixed key put into the same container.
     */
    public static final String KEY_PROCTOCOL_ID = "KEY_PROCTOCOL_ID";
    public static final String KEY_BUSINESS_TYPE = "KEY_BUSINESS_TYPE";
    //小尾巴
    public static final String DEVICE_ID_KEY = PRE_INTENT_KEY + "device_id";
    /**
     * "deviceId" here and PRE_INTENT_KEY + "device_id" in DEVICE_ID_KEY are two different keys, so
     * a value stored under one cannot be read through the other.
     */
    public static final String KEY_DEVICEID = "deviceId";
    public static final String MSGID_KEY= PRE_INTENT_KEY+"msgid";
    public static final String PUSH_CLICK_SOURCE= "PUSH_CLICK_SOURCE";// 记录上报数据 来源用户点击的是来源bluk，或是商户的message

    //收银台参数
    public static final String KEY_TIME_USER_CANCEL_OPENFP = PRE_SP_KEY + "timeusercancelopenfp";
    public static final String KEY_DAYS_USER_CANCEL_OPENFP = PRE_SP_KEY + "daysusercancelopenfp";
    public static final String VERIFY_PARAMS_KEY = PRE_INTENT_KEY + "VERIFY_PARAMS_KEY";
    public static final String VERIFY_RESULT_KEY = PRE_INTENT_KEY + "VERIFY_RESULT_KEY";
    public static final String SMSCODE_PARAMS_KEY = PRE_INTENT_KEY + "SMSCODE_PARAMS_KEY";
    public static final String VERIFY_FP_RESPONSE_KEY = PRE_INTENT_KEY + "VERIFY_FP_RESPONSE_KEY";
    public static final String KEY_QUERYPAYTYPE_URL = PRE_INTENT_KEY + "querypaytypeurl";
    public static final String KEY_QUERYPAYTYPE_PARAMS = PRE_INTENT_KEY + "querypaytypeparams";
    /**
     * The suffix "paytyperesopnse" must stay exactly as written, because writers and readers only
     * match on identical text.
     */
    public static final String KEY_PAYTYPE_RESPONE = PRE_INTENT_KEY + "paytyperesopnse";
    public static final String KEY_SELECTED_PAYMENTWAYCODE = PRE_INTENT_KEY + "paymentwaycode";
    public static final String KEY_USABLEPAY = PRE_INTENT_KEY + "usablepay";
    public static final String KEY_UNUSABLEPAY = PRE_INTENT_KEY + "unusablepay";
    public static final String KEY_PAYWAY_TITLE = PRE_INTENT_KEY + "paywaytitle";
    /**
     * As with the key above, the suffix "shouldfinsihcurrentactivity" is matched as written, so
     * changing its spelling breaks pairing with existing callers.
     */
    public static final String KEY_SHOULD_FINISH_CURRENT_ACTIVITY = PRE_INTENT_KEY + "shouldfinsihcurrentactivity";
    public static final String KEY_BINDCARD_SCENE = PRE_INTENT_KEY + "bindcardscene";
    public static final String HOME_GUIDE_SHOWED_KEY = PRE_SP_KEY + "HOME_GUIDE_SHOWED_KEY";
    /**
     * The constant name and the stored text differ: USER_INFO_KEY resolves to PRE_SP_KEY +
     * "USER_INFO_CACHE_KEY", while USER_INFO_OLD_KEY resolves to PRE_SP_KEY + "USER_INFO_KEY".
     * Swapping the two would point code at the other entry's data.
     */
    public static final String USER_INFO_KEY = PRE_SP_KEY + "USER_INFO_CACHE_KEY";
    public static final String PAYWAY_PARAMS_KEY = PRE_INTENT_KEY + "PAYWAY_PARAMS_KEY";
    public static final String CASHIER_PARAMS_KEY = PRE_INTENT_KEY + "CASHIER_PARAMS_KEY";
    public static final String REQUESTKEY_PARAMS_KEY = PRE_INTENT_KEY + "REQUESTKEY_PARAMS_KEY";
    public static final String SCENETYPE_KEY  = PRE_INTENT_KEY + "sceneType";

    //指纹支付
    public static final String KEY_FINGER_DEVICE_ID = PRE_INTENT_KEY + "key_device_id"; // 金币服务设备ID
    public static final String KEY_FROM_SDK_FLAG = PRE_INTENT_KEY + "key_from_sdk_flag";


    //网络请求 key
    public static final String BT_MAC_ADDRESS_SP_KEY = PRE_SP_KEY + "BT_MAC_ADDRESS_SP_KEY"; //蓝牙mac地址key
    public static final String MAC_ADDRESS_SP_KEY = PRE_SP_KEY + "MAC_ADDRESS_SP_KEY"; //wifi mac地址key
    public static final String SCREENSIZE_SP_KEY = PRE_SP_KEY + "SCREENSIZE_SP_KEY"; // 屏幕尺寸key
    public static final String EC_SP_KEY = PRE_SP_KEY + "EC_SP_KEY"; // ec key
    public static final String DESTINY_SP_KEY = PRE_SP_KEY + "DESTINY_SP_KEY"; // destiny key
    public static final String IMEI_SP_KEY = PRE_SP_KEY + "IMEI_SP_KEY";
    public static final String IMEI_2_SP_KEY = PRE_SP_KEY + "IMEI_2_SP_KEY"; // imei2 key
    public static final String WALLET_TOKEN = PRE_SP_KEY + "WALLET_TOKEN"; // wallet token
    /**
     * The stored suffix is "MEMBER_NO", without the "WALLET_" part of the constant name.
     */
    public static final String WALLET_MEMBER_NO = PRE_SP_KEY + "MEMBER_NO"; // wallet member no
    public static final String USER_INFO_OLD_KEY = PRE_SP_KEY + "USER_INFO_KEY"; // user info key
    public static final String WALLET_VERSION = PRE_SP_KEY + "WALLET_VERSION"; // wallet versionCode

    //deeplink
    public static final String DEEP_LINK_ACTIVITY_TYPE = "activity_type";
    public static final String DEEP_LINK_GREEN = "deep_link_green"; // 绿通入口类型deepLink数据
    //h5日志的key
    public static final String H5_LOAD_TIME="WebViewLoadTotalTime";

    //自有贷
    public static final String LOAN_SERVE_PROTOCOL_AGREE = PRE_SP_KEY + "LOAN_SERVE_PROTOCOL_AGREE"; //自有贷协议同意key
    /**
     * This and CITY_LAST_UPDATE_TIME are unprefixed literals, while the two city keys between them
     * use PRE_SP_KEY.
     */
    public static final String LAST_REPORT_START_EVENT_TIME_KEY = "last_report_start_event_time";
    public static final String CITY_UPDATE_TIME = PRE_SP_KEY + "CITY_UPDATE_TIME";
    public static final String CITY_FORM_ASSETS_LOADED = PRE_SP_KEY + "CITY_FORM_ASSETS_LOADED";
    public static final String CITY_LAST_UPDATE_TIME="lastUpdateTime";

    //金融
    public static final String FINANCING_URL_KEY = PRE_SP_KEY + "FINANCING_URL"; //取现顾问url
    //注册协议
    public static final String LOAN_REGISTER_BANNER_URL_KEY = PRE_SP_KEY + "LOAN_APPLY_REGISTER_BANNER_URL_KEY";
    public static final String LOAN_REGISTER_BANNER_COLOR_KEY = PRE_SP_KEY + "LOAN_APPLY_REGISTER_BANNER_COLOR_KEY";

    // 卡Bin
    public static final String CARDBIN_VERSION_KEY = PRE_SP_KEY + "CARDBIN_VERSION_KEY"; // 卡BIN版本号
    public static final String CARDBIN_JSON_URL_KEY = PRE_SP_KEY + "CARDBIN_JSON_URL_KEY"; // 卡BINjson文件的下载地址
    //账户版本号跟超级版的版本号相关
    public static final String ACCOUNT_VERSION_SP_KEY = PRE_SP_KEY + "ACCOUNT_VERSION_SP_KEY";

    /**
     * This is an unprefixed literal, "BindCardSourceKey".
     */
    public static final String BIND_CARD_SOURCE_KEY = "BindCardSourceKey";//绑卡来源

    //防截屏攻击弹窗
    public static final String SECURITY_SCAN_RISK = PRE_SP_KEY + "SECURITY_SCAN_RISK";
    /**
     * The constant name says PACKAGE, but the stored suffix is
     * "RED_PACKET_CLOSE_ANNOUNCEMENT_TIME".
     */
    public static final String RED_PACKAGE_CLOSE_ANNOUNCEMENT_TIME = PRE_SP_KEY + "RED_PACKET_CLOSE_ANNOUNCEMENT_TIME";

    // 引导开通支付通道
    public static final String PAY_CODE_MERCHANT_LOGO_URL_KEY = PRE_SP_KEY + "PAY_CODE_MERCHANT_LOGO_URL_KEY"; // 商户logo
    public static final String PAY_CODE_PAGE_DISCOUNT_URL = PRE_SP_KEY + "PAY_CODE_PAGE_DISCOUNT_URL"; // 优惠
    public static final String PAY_CODE_PAGE_DISCOUNT_DES = PRE_SP_KEY + "PAY_CODE_PAGE_DISCOUNT_DES"; // 优惠描述
    public static final String QR_ORDER_CHECK_INTERVAL_KEY = PRE_SP_KEY + "QR_ORDER_CHECK_INTERVAL_KEY"; // 浮窗订单轮询检查时间
    public static final String GUIDE_DESKTOP_CHECKBOX_CANCEL_TIME_KEY = PRE_SP_KEY + "GUIDE_DESKTOP_CHECKBOX_CANCEL_TIME_KEY"; // 指定弹窗取消的时间
    public static final String GUIDE_DESKTOP_FLOAT_WIN_REMIND_INTERVAL_KEY = PRE_SP_KEY + "GUIDE_DESKTOP_FLOAT_WIN_REMIND_INTERVAL_KEY"; // 指定浮窗提醒时间间隔
    public static final String GUIDE_DESKTOP_FLOAT_WIN_CLOSE_TIME_KEY = PRE_SP_KEY + "GUIDE_DESKTOP_FLOAT_WIN_CLOSE_TIME_KEY"; // 指定浮窗取消的次数和最后一次取消时间
    public static final String GUIDE_DESKTOP_CHECKBOX_REMIND_INTERVAL_KEY = PRE_SP_KEY + "GUIDE_DESKTOP_CHECKBOX_REMIND_INTERVAL_KEY"; // 指定弹窗提醒时间间隔
    public static final String GUIDE_DESKTOP_PAY_RESULT_CHECKBOX_DEFAULT_KEY = PRE_SP_KEY + "GUIDE_DESKTOP_PAY_RESULT_CHECKBOX_DEFAULT_KEY"; // 指定支付结果弹窗checkBox默认勾选状态
    public static final String PAY_CODE_PAGE_TIME_OVER_KEY = PRE_SP_KEY + "PAY_CODE_PAGE_TIME_OVER_KEY"; // 指定小额免密支付引导提示超时时间

    public static final String HOME_POINT_REMIND_BUBBLE_SHOWED = PRE_SP_KEY + "HOME_POINT_REMIND_BUBBLE_SHOWED";//首页运营位新功能气泡提示
    public static final String FINGER_PAY_GUIDE_TIME_OVER_KEY = PRE_SP_KEY + "FINGER_PAY_GUIDE_TIME_OVER_KEY"; // 指纹支付引导餐馆超时时间
    public static final String DESKTOP_RED_REMIND_OPEN_KEY = PRE_SP_KEY + "DESKTOP_RED_REMIND_OPEN_KEY"; // 桌面入口红点小于是否展示

    /**
     * The suffix is lowercase "third_config", unlike most PRE_SP_KEY keys here, so readers must
     * use that exact case.
     */
    public static final String THIRD_CONFIG_KEY = PRE_SP_KEY + "third_config"; // 第三方参数
    public static final String GLOBAL_CONFIGURE_KEY = PRE_SP_KEY + "GLOBAL_CONFIGURE_KEY";
    public static final String MESSAGE_PUSH_OPEN_KEY = PRE_SP_KEY + "MESSAGE_PUSH_OPEN_KEY";  //消息通知推送开关
    //人脸识别
    public static final String FACE_ID_LICENSE_KEY = "face_id_license_key"; // faceId的license
}
