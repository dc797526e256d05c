package com.evmerel.account.base.constant;

/**
 * Each value is the parameter name itself, and several are only one or two letters ("s", "e",
 * "ec", "cs"). Renaming a constant is harmless, but changing its value changes the name used by
 * every piece of code that reads the constant.
 */
public class RequestParamConstants {

    /**
     * http层连接次数
     */
    public static final int HTTP_RECONNECT_TIME = 1;

    /**
     * 【必要】请求数据签名
     */
    public static final String PARAM_KEY_VACCSIGN = "s";
    /**
     * 【必要】请求数据加密 加密后的密码
     */
    public static final String PARAM_KEY_PASSWORD_MD5_E = "e";
    /**
     * 【必要】请求数据加密 密码
     */
    public static final String PARAM_KEY_PASSWORD = "pwd";
    /**
     * 【必要】请求数据加密 随机数
     */
    public static final String PARAM_NOUNCE = "nounce";
    /**
     * 【必要】请求数据加密 时间戳
     */
    public static final String PARAM_TIME_STAMP = "timeStamp";
    /**
     * 【必要】请求数据加密 设备信息
     */
    public static final String PARAM_KEY_UUID = "uuid";
    /**
     * 【必要】请求数据加密 加密uuid
     */
    public static final String PARAM_KEY_SECRET_UUID = "secretUUID";
    /**
     * 【非必要】请求参数 来源
     */
    public static final String PARAM_KEY_FROM = "from";
    /**
     * 【非必要】请求数据加密 locale
     */
    public static final String PARAM_KEY_LOCALE = "locale";
    /**
     * 【非必要】请求数据加密 手机机型
     */
    public static final String PARAM_KEY_MODEL_NUMBER = "model";
    /**
     * 【必要】请求数据加密 是否外接应用
     */
    public static final String PARAM_KEY_EXTERNALAPP = "externalapp";
    /**
     * 【非必要】请求数据加密 手机系统版本
     */
    public static final String PARAM_KEY_ANDROIDVER = "androidVer";
    /**
     * 【必要】请求数据加密 手机S/N号
     */
    public static final String PARAM_KEY_EMMC = "ec";
    /**
     * 【必要】请求数据加密 手机imei号
     */
    public static final String PARAM_KEY_MIEI = "imei";
    /**
     * 【必要】请求数据加密 国家码
     */
    public static final String PARAM_KEY_COUNTRY_CODE = "countryCode";
    /**
     * 【必要】请求数据加密 sdk版本code int
     */
    public static final String PARAM_KEY_SDK_VERCODE_INT = "sdkVerCodeInt";
    /**
     * 【必要】请求数据加密 sdk版本code
     */
    public static final String PARAM_KEY_SDK_VERCODE = "sdkVerCode";
    /**
     * 【必要】请求数据加密 apk版本code
     */
    public static final String PARAM_KEY_APK_VERSION_NAME = "apkVerCode";
    /**
     * 【必要】请求数据加密 apk版本code int
     */
    public static final String PARAM_KEY_APK_VERCODE_INT = "apkVerCodeInt";
    /**
     * 【必要】请求数据加密 检测request header头是否匹配
     */
    public static final String PARAM_KEY_VERSION_CODE_KEY_INT = "verCodeInt";

    /**
     * 【必要】请求数据加密 检测request header头是否匹配
     */
    public static final String PARAM_KEY_VERSION_CODE_KEY = "verCode";


    /**
     * 【非必要】请登录帐号信息 开放帐号
     */
    public static final String PARAM_KEY_OPEN_ID = "openid";

    /**
     * 【非必要】请求数据加密 手机名称
     */
    public static final String PARAM_KEY_PHONE_NAME = "phoneName";

    /**
     * 【非必要】请求数据加密 设备来源
     */
    public static final String PARAM_KEY_IS_VIVO = "deviceOrigin";

    /**
     * 【非必要】账号请求权限   账号拥有权限值
     */
    public static final String PARAM_KEY_IS_AUTH_TOKEN = "isAuthToken";

    /**
     * 【非必要】账号token
     */
    public static final String PARAM_KEY_ACCOUNT_VIVO_TOKEN = "vivotoken";

    /**
     * "token" is a different key from PARAM_KEY_ACCOUNT_VIVO_TOKEN ("vivotoken"), so the two
     * cannot stand in for each other.
     */
    public static final String PARAM_KEY_TOKEN = "token";

    /**
     * 【非必要】账号调用方名称
     */
    public static final String PARAM_KEY_FROM_SDK = "_SysAccountSDK";

    /**
     * 【非必要】账号调用方认证信息
     */
    public static final String PARAM_KEY_ACCOUNT_ACCESS_TOKEN = "access_token";

    /**
     * Http 请求 请求数据详情
     */
    public static final String PARAMS_DETAIL = "detail";
    /**
     * 【必要】appId
     */
    public static final String PARAM_KEY_APP_ID = "appId";
    /**
     * 应用来源标识
     */
    public static final String PARAM_KEY_REQUEST_SOURCE = "cs";

    public static final String PARAM_VAL_VERSION_CODE_VAL = "3.0.0.0";

    public static final String PARAM_VAL_VERCODE_VALUE = "sysapk_3.2.0";

    /**
     * String.valueOf is a method call, so this is not a compile-time constant. It yields "3000"
     * when the class is initialized, and other classes read it at run time instead of inlining the
     * value.
     */
    public static final String PARAM_VAL_VERSION_CODE_VAL_INT = String.valueOf(3000);

    /**
     * Google Android Advertising ID (GAID)
     */
    public static final String PARAM_KEY_GAID = "gaid";

    /**
     * GAID 用户是否限制了跟踪
     */
    public static final String PARAM_KEY_GAID_STATE = "id_limited";

    /**
     * AndroidQ OAID
     */
    public static final String PARAM_KEY_OAID = "oaid";

    /**
     * AndroidQ AAID 新 OAID
     */
    public static final String PARAM_KEY_AAID = "aaid";

    /**
     * AndroidQ VAID 新 OAID
     */
    public static final String PARAM_KEY_VAID = "vaid";

}
