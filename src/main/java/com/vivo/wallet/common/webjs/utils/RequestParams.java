/*
 * Holds the query keys, fixed values and endpoint URLs shared by the web and network code, plus
 * two helpers that URL-encode and decode text with UTF-8. Each endpoint constant is built once,
 * when the class initializes, by joining one of the private domain fields with a path. The domain
 * fields must therefore stay declared above the constants that read them. The keys are plain
 * strings that UrlHelpers puts into String-to-String maps, so two keys with the same text always
 * land in the same map entry.
 */
package com.vivo.wallet.common.webjs.utils;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Every member is static; the class serves as a shared set of names plus two conversion helpers.
 */
public class RequestParams {
    /**
     * Log tag passed to Logger.e when an encode or decode call throws.
     */
    private static final String TAG = "RequestParams";

    /**
     * 跳转h5入参的拼key字符
     */

    // 用户签名
    public static final String PARAM_REQUEST_SIGN = "s";
    /**
     * Has the same text as PARAM_REQUEST_SIGN, so a map written with either key holds a single
     * entry. UrlHelpers writes the sign value under PARAM_REQUEST_SIGN.
     */
    public static final String PARAM_REQUEST_SIGN_FOR_PAY = "s";

    // 语言地区
    public static final String PARAM_REQUEST_LOCALE = "locale";
    /**
     * Fixed locale value. Both general-parameter builders in UrlHelpers send this constant rather
     * than anything read from the device.
     */
    public static final String PARAM_REQUEST_LOCALE_VAL = "zh_CN";

    // 请求来源
    public static final String PARAM_REQUEST_FROM = "from";
    /**
     * A suffix, not a full value: appendAccountGeneralParams joins it after a package name, so
     * "com.example.app" becomes "com.example.app_game".
     */
    public static final String PARAM_REQUEST_FROM_VAL = "_game";

    // 客户端唯一标识
    public static final String PARAM_CLIENT_UUID = "clientuuid";

    // 当前游戏apk包
    public static final String PARAM_APP_PACKAGE_NAME = "pkgName";
    // 游戏apk版本名
    public static final String PARAM_APK_VERSION_NAME = "apkvername";
    // 游戏apk版本号
    public static final String PARAM_APK_VERSION_CODE = "apkvercode";
    // SDK版本名
    public static final String PARAM_SDK_VERSION_NAME = "sdkvername";
    // SDK版本号
    public static final String PARAM_SDK_VERSION_CODE = "sdkvercode";
    // Android系统版本号(SDK_INT)
    public static final String PARAM_ANDROID_VERSION = "adrvercode";
    // Android系统版本名称
    public static final String PARAM_ANDROID_NAME = "adrvername";
    // 请求来源
    public static final String PARAM_ORIGIN = "origin";
    // 操作系统版本号
    public static final String PARAM_SYSVER = "sysver";
    // 令牌
    public static final String PARAM_TOKEN = "tk";
    // 类型
    public static final String PARAMS_TYPE = "type";
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_OPENID = "openid";
    public static final String PARAMS_VIVOTOKEN = "vivotoken";
    public static final String PARAM_T_FROM = "t_from";
    // 版本号
    public static final String PARAM_VER = "ver";
    // 客户端类型
    public static final String PARAM_CLIENT_TYPE = "clientType";
    /**
     * The value is the text "4", kept as a String so it goes straight into the String-valued
     * parameter maps.
     */
    public static final String PARAM_CLIENT_TYPE_VALUE = "4";
    //验证码
    public static final String PARAM_VERIFY_CODE_TOKEN = "stoken";
    public static final String PARAM_VERIFY_CODE_TICKET = "ticket";

    /**
     *  唯一机器码
     */
    // 手机imei码
    public static final String PARAM_PHONE_IMEI = "imei";
    // 余额查询用户id
    public static final String PARAM_BALANCE_OPEN_ID = "uid";
    // 手机类型, Android系统定义参数
    public static final String PARAM_PHONE_BUILD_MODEL = "model";
    // emmc id
    public static final String PARAM_PHONE_EMMC_ID = "ec";
    // 手机网络类型
    public static final String PARAM_PHONE_NET_TYPE = "nt";
    // 手机分辨率
    public static final String PARAM_PHONE_PIXEL= "pixel";
    // 开机至今时间
    public static final String PARAM_PHONE_ELAPSED_TIME = "elapsedtime";


    /**
     *  账户相关
     */
    //用户id
    public static final String PARAM_USER_ID = "userid";
    //账户名、账户邮箱、关联账户、账户手机号
    public static final String PARAM_ACCOUNT = "account";
    public static final String PARAM_ACCOUNT_PASSWORD = "pwd";
    /**
     * Reuses the text "account" of PARAM_ACCOUNT, so both names address the same parameter in any
     * map.
     */
    public static final String PARAM_ACCOUNT_NUM = "account";
    public static final String PARAM_ACCOUNT_E = "e";
    public static final String PARAM_ACCOUNT_TOKEN = "token";
    //是否游客登录
    public static final String PARAM_ACCOUNT_VISITOR = "visitor";
    //是否需要再次发送验证码
    public static final String PARAM_ACCOUNT_VERIFY_REPEAT_FLAG = "repeatSendCode";
    //邮箱
    public static final String PARAM_EMAIL = "email";
    //QQ号
    public static final String PARAM_QQ_NUM = "qq";
    //电话
    public static final String PARAM_TEL_NUM = "telNum";
    // 问题描述
    public static final String PARAM_DES = "description";
    //图片
    public static final String PARAM_IMGS = "imgs";
    // Android系统版本号
    public static final String PARAM_REQUEST_ANDROID_VER_CODE = "androidVer";
    public static final String PARAM_REQUEST_VER_CODE = "verCode";
    //订单查询页数
    public static final String PARAM_PAGE_INDEX = "page_index";

    //网络类型
    public static final String PARAM_NET_TYPE = "nt";

    //------------域名配置----------------
    //H5通用域名
    private static String sH5Domain = "https://download0.wallet.example";
    //通用域名
    private static String sUsrsysDomain = "https://usrsys.wallet.example";
    /**
     * The domain fields are static but not final, so none of the URL constants below is a
     * compile-time constant. Each URL is computed once during class initialization, and assigning
     * a domain field afterwards does not change a URL that is already built.
     */
    private static String sUsrsysJointDomain = "https://usrsysjoint.wallet.example";
    //联合运营域名
    private static String sJoinToperDomain = "https://jointoper.wallet.example";
    //架构域名
    private static String sPaymentDomain = "https://pay.wallet.example";

    //埋点域名
    private static String sCommonTrackDomin = "http://f.up.wallet.example";
    //上报角色信息域名
    private static String sReportRoleInfoDomin = "http://w.usdk.wallet.example";
    //用户反馈
    private static String sUserFeedbackDomin = "http://comm.inner.wallet.example";
    //vip等级
    private static String sVipDomain = "https://hf.gamecenter.wallet.example";
    //社区域名
    private static String sCommunityDomin = "https://shequ.wallet.example";
    //账号安全域名
    private static String sPassportDomin = "https://passport.wallet.example";
    //老用户上报和查询域名
    private static String sOldUserDomain = "http://ro.usdk.wallet.example";

    /**
     * Static initializers run in source order, and Java rejects a read by simple name of a static
     * field declared further down. Every URL constant must therefore stay below the domain field
     * it uses. This one resolves to the tracking domain followed by "/usrsys/reportUsrsys".
     */
    public static final String URL_COMMON_TRACK = sCommonTrackDomin + "/usrsys/reportUsrsys";//常规打点

    public static final String URL_ONLINE_PAY_TRACK_UPLOAD =  sCommonTrackDomin + "/vcoineventpoint/app/collect";//在线支付打点



    /**
     * Each path starts with '/' because it is concatenated directly onto a domain that has no
     * trailing slash; dropping it would merge the host and the path.
     */
    public static final String ACTIVITIES_URL = sJoinToperDomain + "/com/wallet/pay/base/common/activity/querypopup/v2";   // 获取活动 v2

    public static final String ACTIVITIES_DETAIL_URL =  sJoinToperDomain + "/com/wallet/pay/base/common/activity/querydetail";//获取活动详情接口

    /**
     * The account endpoints from here on share sUsrsysDomain, so changing that field's initial
     * value moves all of them together.
     */
    public static final String URL_ACCOUNT_LOGIN = sUsrsysDomain + "/usrlg/union/login";     //账号密码登陆


    public static final String URL_DEFAULT_LOGIN = sUsrsysDomain + "/login/union/main";    // 未开启 一键登录 账号密码登录
    public static final String URL_ACCOUNT_EXCHANGE_TOKEN = sUsrsysDomain + "/login/token/exchange.do";    //兑换用户token

    // 子账号
    public static final String URL_SUB_ACCOUNT_GET =  sUsrsysDomain + "/union/getSubAccountInfo";//获取子账号id

    public static final String URL_SUB_CREATE =  sUsrsysDomain + "/union/createSubAccount";//创建子账号

    public static final String URL_SUB_EDIT =  sUsrsysDomain + "/union/editSubAccount";//编辑子账号

    public static final String URL_SUB_CHANGE =  sUsrsysDomain + "/union/useSubAccount";//切换子账号

    //联系我们上传反馈信息
    public static final String URL_UPLOAD_FEEDBACK =  sUserFeedbackDomin + "/userInfoFeedback/upload";

    public static final String URL_ONE_KEY_GET_SYS_NUM = sUsrsysDomain + "/v2/register/getMsgNumberForOneKeyReg";// 新版一键登录 前置接口获取信息

    public static final String URL_ONE_KEY_LOGIN = sUsrsysDomain + "/union/register/oneKeyLogin";     // 新版一键登录

    public static final String URL_TEMP_USER_LOGIN = sUsrsysDomain + "/usrlg/union/guestLogin";    // 游客登录
    public static final String URL_TEMP_USER_UPGRADE = sUsrsysDomain + "/usrlg/union/needUpgrade";//游客转正式后更新本地账号信息

    public static final String URL_GET_VERIFY_CODE = sUsrsysDomain + "/register/union/p1";    // 获取验证码

    public static final String URL_TOKEN_LOGIN = sUsrsysDomain + "/auth/user/validateToken";  //校验token

    public static final String URL_REGISTER_COMMIT = sUsrsysDomain + "/register/union/p2";    //注册提交

    public static final String URL_FIND_PWD = sUsrsysDomain + "/findpwd/union/p1";    // 找回密码方式选择页获取验证方式url

    public static final String URL_FIND_PWD_SECRET_QUESTION = sUsrsysDomain + "/findpwd/union/ques/get";    // 获取安全问题

    public static final String URL_FIND_PWD_BY_EMAIL = sUsrsysDomain + "/findpwd/union/getcode";    // 找回密码通过绑定邮箱 获取验证码

    /**
     * Resolves to exactly the same string as URL_FIND_PWD_BY_EMAIL, so comparing a URL against
     * these two constants cannot tell the email case from the phone case.
     */
    public static final String URL_FIND_PWD_BY_PHONE = sUsrsysDomain + "/findpwd/union/getcode";    //找回密码通过绑定手机号 获取验证码

    public static final String URL_FIND_VALIDATE_CODE = sUsrsysDomain + "/findpwd/union/checkcode";    //找回密码 校验验证码

    public static final String URL_FIND_RESET_PWD = sUsrsysDomain + "/findpwd/union/reset/pwd";    //找回密码 重置密码

    public static final String URL_FIND_COMMIT_GAME_INFO = sUsrsysDomain + "/v2/main/findPwdSubGameInfo";    //找回密码 提交游戏信息

    public static final String URL_CHANGE_PWD = sUsrsysDomain + "/v2/main/updatePwd";    //修改密码

    public static final String URL_BIND_GET_NEW_VERIFY_CODE = sUsrsysDomain + "/userprod/bindPhoneEmail/getCode";    // 换绑 第一步获取（新）邮箱或手机验证码
    public static final String URL_BIND_GET_OLD_VERIFY_CODE = sUsrsysDomain + "/userprod/changePhoneEmail/getCode";    // 换绑 获取旧邮箱或手机验证码

    public static final String URL_BIND_VERIFY_CODE = sUsrsysDomain + "/userprod/bindPhoneEmail/bind";    // 绑定手机号或邮箱

    public static final String URL_BIND_VERIFY_OLD_CODE = sUsrsysDomain + "/userprod/changePhoneEmail/validateCode";    //更换绑定手机号或邮箱 校验原手机号是否有正确

    public static final String URL_ACCOUNT_PROTECTION_GET_CODE = sUsrsysDomain + "/login/union/identity/getcode";    //账号保护，安全验证，获取验证码

    public static final String URL_ACCOUNT_PROTECTION_VERIFT_CODE = sUsrsysDomain + "/login/union/identity/checkcode";    //账号保护，安全验证，验证验证码

    public static final String URL_GET_QUESTIONS = sUsrsysDomain + "/v2/main/getSysQuestion";    //获取安全问题

    public static final String URL_COMMIT_QUESTIONS = sUsrsysDomain + "/v2/main/pwdque/sub";    // 绑定安全问题

    public static final String URL_VERIFY_PWD = sUsrsysDomain + "/v2/main/verifyPwd";    // 修改密码 校验原密码

    public static final String URL_VERIFY_ANSWER = sUsrsysDomain + "/v2/main/pwdque/verify";    //校验密保答案

    public static final String URL_FIND_PWD_VERIFY_ANSWER = sUsrsysDomain + "/findpwd/union/check/answer";    // 找回密码通过安全问题

    public static final String URL_USER_PROTOCAL = sUsrsysDomain + "/pro/regpro";    // 协议

    /**
     * Built on the role-report domain, which the first-login and activation reports below also
     * use.
     */
    public static final String URL_REPORT_ROLE_INFO = sReportRoleInfoDomin + "/usrsys/reportRole";    // 上报角色信息

    public static final String URL_CHART_INFO = sUsrsysDomain + "/v2/main/cinfo/get";    // 获取账户列表


    public static final String URL_REPORT_FIRST_LOGIN = sReportRoleInfoDomin + "/usrsys/reportFirstLogin";    // 上报首次登陆信息

    public static final String URL_GET_COMMUNITY_INFO = sCommunityDomin + "/user/simpleinfo/query.do";    // 获取社区信息

    public static final String URL_GET_STRATEGY_CONFIG = sJoinToperDomain + "/windows/strategyconfig";    // 获取玩法攻略配置

    public static final String URL_ACCOUNT_QUESTIONS = sUsrsysDomain + "/union/showUserinfo";    // 关联账户



    /**
     * The H5 page constants point at complete .html documents on sH5Domain, while the API
     * constants end at a bare path.
     */
    public static final String H5_CERTIFICATE = sH5Domain + "/walletpay/h5/ticket/mytickets.html";   // 卡券首页地址



    /**
     * The three single-player submit endpoints differ only in the path segment after /walletPay.
     */
    public static final String URL_SINGLE_PAYMENT_INIT = sPaymentDomain + "/walletPay/submitOrder";   // 单机通道地址
    public static final String URL_SINGLE_PAYMENT_INIT_FOR_CARD = sPaymentDomain + "/walletPay/card/submitOrder";   //运营商充值卡
    public static final String URL_SINGLE_PAYMENT_INIT_FOR_TENCENTPAY = sPaymentDomain + "/walletPay/tenpay/submitOrder";

    public static final String URL_ONLINE_INITIAL_PAYMENT_INIT = sPaymentDomain + "/vcoin/init";   // 在线init地址

    public static final String URL_ONLINE_GET_PAY_TIPS_URL = sPaymentDomain + "/vcoin/paytips";    // 获取支付提示地址

    public static final String URL_ONLINE_GET_MY_TICKET_URL = sPaymentDomain + "/vcoin/queryUserTickets";    // 查询用户卡券

    public static final String URL_ONLINE_PAYMENT_CARD_INIT = sPaymentDomain + "/vcoin/submitCZK";    // 使用充值卡

    public static final String URL_ONLINE_PAYMENT_INIT = sPaymentDomain + "/vcoin/getChannelParams";  // 游戏点击充值，请求服务器支付通道列表
    
    public static final String URL_ONLINE_GAME_NOTICE_QUERY = sJoinToperDomain + "/vcoin/game/follow/query"; // 查询游戏关注状态
    public static final String URL_ONLINE_GAME_NOTICE_COMMIT = sJoinToperDomain + "/vcoin/game/follow";  // 游戏关注请求

    public static final String URL_DETECT_PAYMENT_RESULT = sPaymentDomain + "/vcoin/queryPayResult"; // 本地订单轮询

    public static final String URL_DETECT_PAYMENT_GET_GIFT = sJoinToperDomain + "/vcoin/queryActivityGift";  // 查询活动赠送的游戏币

    public static final String URL_ONLINE_VCOIN = sPaymentDomain + "/vcoin/epay"; // V币充值

    public static final String URL_VIVO_DEAL_RECORD_URL = sPaymentDomain + "/vcoin/transaction/query";  // 交易记录

    /**
     * Same domain and path as URL_VERIFY_PWD, so the two constants hold equal strings.
     */
    public static final String URL_ONLINE_PWD_VERIFY = sUsrsysDomain + "/v2/main/verifyPwd";  // 密码校验


    public static final String URL_SINGLE_PAY_DETECT_RESULT = sPaymentDomain + "/walletPay/queryPayResult";  // 单机游戏充值通道轮训接口

    public static final String URL_RECHARGE_PAY_CHANNELS = sPaymentDomain + "/vcoin/recharge/init";   // V币充值 获取支付通道

    public static final String URL_RECHARGE_INIT = sPaymentDomain + "/vcoin/recharge/channelparams";   // v币充值 init

    public static final String URL_RECHARGE_CARD_INIT = sPaymentDomain + "/vcoin/recharge/submitczk";  // V币充值 提交充值卡

    public static final String URL_ONLINE_PAYMENT_TRADE = sPaymentDomain + "/vcoin/trade";  // 在线下发接口

    public static final String URL_SINGLE_PAYMENT_TRADE = sPaymentDomain + "/walletPay/getWalletOrderNum";      //单机获取订单号交易接口

    public static final String URL_RECHARGE_PAYMENT_DETECT = sPaymentDomain + "/vcoin/recharge/queryresult";     //轮询订单状态

    /**
     * Built on the joint-operation domain even though its path starts with /walletPay, like the
     * payment-domain endpoints.
     */
    public static final String URL_SINGLE_CONFIG = sJoinToperDomain + "/walletPay/config/v2";  // 支付方式列表


    public static final String URL_USER_INFO_COMMIT = sUsrsysDomain + "/realNameAuth/addAuthInfo";     //防沉迷 实名认证 认证信息提交

    /**
     * The real-name query endpoints use sUsrsysJointDomain, while URL_USER_INFO_COMMIT above is
     * built on sUsrsysDomain.
     */
    public static final String URL_USER_INFO_QUERY =  sUsrsysJointDomain + "/realNameAuth/getAuthInfo";//实名认证信息查询

    public static final String URL_USER_AGE_QUERY = sUsrsysJointDomain + "/realNameAuth/isAuthed";      //防沉迷 获取用户的年龄接口

    public static final String URL_USER_REALNAME_QUERY = sUsrsysJointDomain + "/nameauth/isauth";  //查询接口   return 实名认证结果

    public static final String URL_USER_REALNAME_SAVE =  sUsrsysJointDomain + "/nameauth/save";//保存接口

    public static final String URL_USER_ACTIVATE = sReportRoleInfoDomin + "/usrsys/reportActivate";    // 激活信息上报

    public static final String URL_PERSONAL_BALANCE =  sJoinToperDomain + "/windows/queryuserbalance";

    public static final String URL_ASSIT_VIEW_CONFIG = sJoinToperDomain + "/windows/init";  // 浮标初始化信息

    public static final String URL_OLD_USER_CHECK = sOldUserDomain + "/usrsys/sdk/isactivate";      //查询新用户


    public static final String URL_FREE_PAY_SIGN =  sPaymentDomain + "/vcoin/withhold/sign";//签署协议

    public static final String URL_FREE_PAY_UNSIGN =  sPaymentDomain + "/vcoin/withhold/unsign";//解除协议

    public static final String URL_FREE_PAY_QUERY = sPaymentDomain + "/vcoin/withhold/query";  //免密查询接口

    /**
     * Built on the payment domain even though its path begins with /windows, like the
     * joint-operation window endpoints.
     */
    public static final String URL_FLOAT_WINDOW_CONFIG =  sPaymentDomain + "/windows/querynotifybar";//快捷兑币状态查询

    public static final String URL_SINGLE_PAY_INIT = sPaymentDomain + "/walletPay/init";  //获取硬核通道列表


    public static final String URL_VIP_URL =  sVipDomain + "/my/vip";//VIP中心用url

    public static final String URL_FEEDBACK = sH5Domain + "/walletpay/feedback/index.html";    // 客服中心

    public static final String URL_ACCOUNT_SAFE = sPassportDomin + "/pass/account/center/main/page";  //账号安全url

    /**
     * Holds the same string as URL_FEEDBACK.
     */
    public static final String URL_ACCOUNT_APPEAL = sH5Domain + "/walletpay/feedback/index.html";   // 账号申诉


    /**
     * A fragment starting with '#', not a loadable address on its own. For example,
     * URL_ACCOUNT_APPEAL followed by this value gives
     * ".../walletpay/feedback/index.html#/selfhelp/feedback".
     */
    public static final String URL_ACCOUNT_APPEAL_ANCHOR_PATH = "#/selfhelp/feedback";

    public static final String URL_TRANSACTION = sH5Domain + "/walletpay/h5/transrecord/index.html";  // 交易记录

    public static final String URL_GET_VERIFY_CODE_FROM_ACCOUNT = sUsrsysDomain + "/union/slid/code/get";    //获取腾讯验证码

    public static final String URL_VISITOR_BIND_EXIST_ACCOUNT =  sUsrsysDomain + "/login/bind/account";//新版游客登录账号绑定

    /**
     * A fixed literal with its own host and explicit port, so changing the domain fields does not
     * move it.
     */
    public static final String URL_GET_TENCENT_VERIFY_CODE =   "http://antispam.app03.wallet.example:8089/risk-captcha-web/captcha/getClientJs";//获取验证码js

    
    public static final String URL_FLOAT_USER_INFO = sJoinToperDomain + "/windows/queryuserinfo";   // 查询浮标用户信息



    /**
     * This and the two statistics constants below are bare origins with no path; any path or query
     * has to be added before the URL is requested.
     */
    public static final String URL_H5_PAY = "https://recharge.wallet.example";      //跳转H5充值页url

    public static final String URL_ONLINE_STATISTICS = "https://st-onlinegame.wallet.example";//游戏中心在线支付上报

    public static final String URL_OFFLINE_STATISTICS = "https://st-offlinegame.wallet.example";//游戏中心离线支付上报


    /**
     * Returns the form-URL-encoding of src in UTF-8, so "a b&c" becomes "a+b%26c". Null or empty
     * input returns "" without calling the encoder. If encoding throws, the error is logged and ""
     * is returned, so the result is never null.
     */
    public static String encodeUTF(String src) {
        String ret = "";

        if (TextUtils.isEmpty(src)) {
            return ret;
        }

        try {
            ret = URLEncoder.encode(src, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG,"Exception:" + e.getMessage());
        }

        return ret;
    }

    /**
     * Reverses encodeUTF: "a+b%26c" decodes to "a b&c", since '+' turns back into a space. Null or
     * empty input returns "". A malformed escape such as "%zz" makes URLDecoder throw
     * IllegalArgumentException; the catch of Exception logs it and the result stays "" rather than
     * the raw input.
     */
    public static String decodeUTF(String src) {
        String ret = "";

        if (TextUtils.isEmpty(src)) {
            return ret;
        }

        try {
            ret = URLDecoder.decode(src, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG,"Exception:" + e.getMessage());
        }

        return ret;
    }
}
