/*
 * Gathers the account module's shared literals in one place: map and preference keys, intent
 * actions, integer codes for login sources, link targets and dialog results, version thresholds,
 * and Android package names. Every String and int field is a compile-time constant, so its value
 * is copied into each class that reads it when that class is compiled. The one exception is
 * LEGAL_APPS, an ArrayList that the static initializer fills when the class is first initialized.
 * Nested types group keys for narrower uses, such as the Aidl keys and the data report app ids.
 */
package com.evmerel.account.base.constant;

import java.util.ArrayList;

/**
 * Holds only static members and declares no constructor, so Java supplies a public no-argument one
 * and an instance carries no state. Because the fields are inlined constants, a changed value
 * reaches another class only after that class is recompiled.
 */
public class Constants {
    public static final String KEY_DATA = "data";
    public static final String KEY_SK = "sk";
    public static final String TAG_SK = "sk";
    public static final String TAG_USER_CACHE_DATA = "user_data_cache";
    public static final String KEY_VIVO_TOKEN_OLD = "vivoToken";
    /**
     * Differs from KEY_VIVO_TOKEN_OLD only by letter case. String equals is case-sensitive, so the
     * two are distinct keys and a lookup by one never finds an entry stored under the other.
     */
    public static final String KEY_VIVO_TOKEN_NEW = "vivotoken";
    public static final String KEY_OPEN_TOKEN = "opentoken";
    public static final String TAG_UUID = "uuid";
    public static final String TAG_OPEN_ID = "openid";
    public static final String TAG_NAME = "name";
    public static final String TAG_AUTHTOKEN = "authtoken";
    public static final String TAG_VIVO_TOKEN_NEW = "vivotoken";
    /**
     * The deprecation marks TAG_VIVO_TOKEN_OLD so that the compiler warns at each use. Its value
     * matches KEY_VIVO_TOKEN_OLD, and TAG_VIVO_TOKEN_NEW holds the lowercase form.
     */
    @Deprecated
    public static final String TAG_VIVO_TOKEN_OLD = "vivoToken";
    public static final String TAG_ACCOUNT_NAME_KEY = "account_name";
    /**
     * Holds the same text as TAG_AUTHTOKEN, so either name matches the same key.
     */
    public static final String TAG_ACCOUNT_AUTHTOKEN = "authtoken";
    public static final String TAG_ACCOUNT_ID = "id";
    public static final String TAG_DEFAULT_AVASTR = "useDefaultImg";
    public static final String KEY_ACCOUNT_ID = "accountId";
    public static final String KEY_ACCOUNT_NAME = "authAccount";
    public static final String KEY_LOGIN_FROMCONTEXT = "fromcontext";
    public static final String KEY_LOGIN_FROMDETAIL = "fromDetail";
    public static final String KEY_LOGIN_TYPE = "loginType";
    public static final String KEY_RETRIEVED_INFO = "retrievedinfo";
    public static final String KEY_AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE = "BBKOnLineServiceAuthToken";
    public static final String KEY_AUTHTOKEN_TYPE_FOR_PCS_ACCOUNT = "PcsAuthToken";
    public static final String KEY_ACCOUNT_NAME_TYPE = "accountNameType";
    public static final String KEY_MULTI_LOGIN = "KEY_MULTI_LOGIN";
    public static final String KEY_OPENTOKEN = "opentoken";
    public static final String KEY_OPENID = "openid";
    public static final String KEY_AVATAR = "avatarURL";
    public static final String KEY_PHONE_NUM = "phonenum";
    public static final String KEY_REGION_CODE = "regionCode";
    public static final String KEY_TAG_ACCOUNT_NAME_TYPE = "accountNameType";
    public static final String KEY_ACCOUNT_TYPE = "BBKOnLineService";
    public static final String KEY_EXTRA_VALUE = "oauth_extra_value";
    public static final String KEY_UPEMAIL = "upemail";
    public static final String KEY_PCS_TOKEN = "pcstoken";
    /**
     * Differs from KEY_OPENTOKEN and KEY_OPEN_TOKEN only in case, so all three are not
     * interchangeable as keys.
     */
    public static final String KEY_OPENTOEN_EX = "openToken";
    public static final String KEY_EMAIL_ENCRYPT = "encryptEmail";
    public static final String KEY_PHONE_NUM_ENCPYT = "encryptPhone";
    public static final String IS_SHOW_ICON_SET_DIALOG = "isShowSetIconSDialog";
    public static final String KEY_CANCEL_SET_ICON_DIALOG_TIMES = "cancelDialogTimes";
    public static final String KEY_CANCEL_SET_ICON_TIMES = "cancelTimes";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_NAME = "name";
    public static final String KEY_PWD = "passWord";

    /**
     * These repeat the values of KEY_AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE and KEY_ACCOUNT_TYPE as
     * separate literals. Editing one of a pair leaves the other unchanged.
     */
    public static final String AUTHTOKEN_TYPE_FOR_ONLINE_SERVICE = "BBKOnLineServiceAuthToken";
    public static final String ACCOUNT_TYPE = "BBKOnLineService";
    public static final String KEY_PARTNER_OPENID = "partnerOpenid";
    public static final String KEY_PCS_LOGINED = "pcs_logined";
    public static final String KEY_NOTIFY_MSG = "notify_msg";

    public static final String KEY_UUID = "uuid";
    public static final String STAT = "stat";
    public static final String MSG = "msg";
    /**
     * A fixed 52-digit literal; DEFAULT_IMEI below is a fixed 15-digit literal. Neither is derived
     * from the device.
     */
    public static final String DEFAULT_EMMC = "0123456789012345678901234567890123456789012345678901";
    public static final String DEFAULT_IMEI = "123456789012345";

    /**
     * vivo自动登陆
     */
    public static final int VIVO_AUTO_LOGIN = 3;
    /**
     * vivo乐园登陆
     */
    public static final int VIVO_GAME_LOGIN = 7;
    /**
     * vivo应用商店登陆
     */
    public static final int VIVO_APPSTORE_LOGIN = 8;
    /**
     * 主题
     */
    public static final int VIVO_THEME_LOGIN = 9;
    /**
     * Together with the documented codes above, the login source codes cover 0 to 9 with each
     * value used once: 0 VIVO_LOGIN, 1 PCS_LOGIN, 2 VIVO_PCS_LOGIN, 3 VIVO_AUTO_LOGIN, 4
     * ACCOUNT_RELOGIN, 5 RETRIEVEd_LOGIN, 6 BOOT_GUIDE_LOGIN, and 7 to 9 above. A new code of 10
     * keeps them distinct.
     */
    public static final int VIVO_LOGIN = 0;
    public static final int VIVO_PCS_LOGIN = 2;
    public static final int PCS_LOGIN = 1;
    /**
     * 退出登陆
     */
    public static final int ACCOUNT_RELOGIN = 4;
    public static final int BOOT_GUIDE_LOGIN = 6;
    public static final int RETRIEVEd_LOGIN = 5;
    /**
     * Android package names. Several pairs hold the same string, for example PKG_APPSTORE and
     * PKG_COM_BBK_APPSTORE, or PKG_READER and PKG_IREADER. Each value from here to PKG_FIND_PHONE
     * also appears in LEGAL_APPS, but there as a separate literal.
     */
    public static final String VIVO_PERMISSION_MANAGER = "com.vivo.permissionmanager";
    public static final String VIVO_DEMO_SERVICE = "com.vivo.daemonService";
    public static final String PKG_APPSTORE = "com.evmerel.appstore";
    public static final String PKG_VIVOSPACE = "com.vivo.space";
    public static final String PKG_PKG_INSTALLER = "com.android.packageinstaller";
    public static final String PKG_GAMECENTER = "com.vivo.game";
    public static final String PKG_VIVO_WALLET = "com.vivo.wallet";
    public static final String PKG_COM_VIVO_SETUPWIZARD = "com.vivo.setupwizard";
    public static final String PKG_COM_VIVO_SPACE = "com.vivo.space";
    public static final String PKG_COM_VIVO_SDKPLUGIN = "com.vivo.sdkplugin";
    public static final String PKG_COM_VIVO_GAME = "com.vivo.game";
    public static final String PKG_COM_VIVO_UNIONPAY = "com.vivo.unionpay";
    public static final String PKG_COM_ANDROID_SETTIINGS = "com.android.settings";
    public static final String PKG_COM_BBK_APPSTORE = "com.evmerel.appstore";
    public static final String PKG_COM_BBK_ACCOUNT = "com.evmerel.account";
    public static final String PKG_VIVOREADER = "com.vivo.qreader";
    public static final String PKG_READER = "com.chaozh.iReader";
    public static final String PKG_IREADER = "com.chaozh.iReader";
    public static final String PKG_BROWSER = "com.vivo.browser";
    public static final String PKG_MINI_BROWSER = "com.vivo.minibrowser";
    public static final String PKG_TLKG = "com.audiocn.kalaok";
    public static final String PKG_TLKG_PLUS = "com.audiocn.karaok";
    public static final String PKG_BBKACCOUNT = "com.evmerel.account";
    public static final String PKG_CLOUD = "com.evmerel.cloud";
    public static final String VIVO_HYBRID = "com.vivo.hybrid";
    public static final String PKG_MUSIC = "com.android.bbkmusic";
    public static final String PKG_THEME = "com.evmerel.theme";
    public static final String PKG_INSTALL_NAME = "com.android.packageinstaller";
    public static final String PKG_FIND_PHONE = "com.vivo.findphone";
    public static final String OAUTH_LOGIN = "Oauth_login";
    /**
     * These bind flags are strings, so a check must use String equals against "1" or "0". An int 1
     * or an == comparison with text read elsewhere does not test the content.
     */
    public static final String OAUTH_HAS_BIND = "1";
    public static final String OAUTH_UN_BIND = "0";
    public static final String EWARRANTY = "Ewarranty";
    /**
     * With LOGIN_OUT_TIME "10001" and LOGIN_BY_MSG "10003" further down, this forms the string
     * codes 10001 to 10003. They are text, unlike the int LINK_TYPE_OAUTH_LOGIN of -10003.
     */
    public static final String LOGIN_OTHER_WAY = "10002";

    /**
     * A 32-character lowercase hex string, the length of an MD5 digest written in hex. Comparing
     * against a digest printed in uppercase fails unless the case is normalized first.
     */
    public static final String SIGNATURE_MD5 = "cb3817d94474ee58ab37d0825bd25f69";
    public static final String SP_AUTH_CONFIG_SWITCH = "sp_auth_config_switch";
    public static final String SP_ALLOW_USE_NETWORK = "sp_allow_use_network";
    public static final String SP_AUTH_CONFIG_SWITCH_FOR_LOGIN_IN = "sp_auth_config_switch_login_in";
    public static final String SP_ACCOUNT_CLOSED_TIP = "account_tips_already_closed";

    /**
     * Bare numbers with no unit given here. The ACCOUNT_VERSION_SUPPORT_* values appear out of
     * order (24, 5000, 4020, 5100, 5300), so read them by value rather than by position.
     */
    public static final int VBALANCE_VERSION = 622;
    public static final int ACCOUNT_VERSION_SUPPORT_AIDL = 24;
    public static final int ACCOUNT_VERSION_SUPPORT_GLOBAL = 5000;
    public static final int ACCOUNT_VERSION_SUPPORT_CUSTOM_VERIFY_PASSWORD_DIALOG = 4020;
    public static final int ACCOUNT_VERSION_SUPPORT_COMMAND_AIDL = 5100;
    public static final int ACCOUNT_VERSION_SUPPORT_LAUNCH_ACTIVITY_VERSION = 5300;
    public static final String KEY_LOGIN_PKGNAME = "loginpkgName";
    public static final String KEY_LOGIN_OUT_TIPS = "LoginOutTips";
    public static final int ACTIVITY_TYPE_SPACE = 1;
    public static final int VIVOSPACE_NEW_VERSION = 121;
    public static final String SP_KEY_PERMISSIONS_SHOWED = "sp_accountsdk_permission_dialog_showed";
    public static final String ASSERT_CITY_NAME = "address_full.json";
    public static final String CACHE_CITY_LIST = "cache_city_list";
    public static final int START_SERVICE_DELAY = 500;
    public static final String ACTION_COMMAND_SERVICE = "com.evmerel.account.commandService";
    public static final String WALLET_CLICK_MARK = "wallet_click_mark";
    public static final String LOGIN_JUMP_PAGE = "loginJumpPage";
    public static final String LOGIN_JUMP_TYPE = "login_type";
    /**
     * Jump targets are strings: "1" selects the account login page and "2" the fast login page.
     * LOGIN_JUMP_PAGE and LOGIN_JUMP_TYPE are the keys that carry them.
     */
    public static final String JUMP_FAST_LOGIN = "2";
    public static final String JUMP_ACCOUNT_LOGIN = "1";
    public static final String KEY_AUTH_RANDOM_NUM = "authRandomNum";
    /**
     * LINK_TYPE_* codes run 1 to 11 without a gap, then 51 to 53, plus the lone negative -10003. A
     * new link type must avoid all of these to stay distinct.
     */
    public static final int LINK_TYPE_CLOUD = 1;
    public static final int LINK_TYPE_WARRANTY_CARD = 2;
    public static final int LINK_TYPE_SPACE_SERVICE = 3;
    public static final int LINK_TYPE_SPACE_MEMBER = 4;
    public static final int LINK_TYPE_EBOOK = 5;
    public static final int LINK_TYPE_GAME = 6;
    public static final int LINK_TYPE_WALLET = 7;
    public static final int LINK_TYPE_PHONE_SERVICE = 8;
    public static final int LINK_TYPE_ACCOUNT_SAFE = 9;
    public static final int LINK_TYPE_ACCOUNT_HELP = 10;
    public static final int LINK_TYPE_FIND_PHONE = 11;

    public static final int LINK_TYPE_VCARD = 51;
    public static final int LINK_TYPE_REGISTER_PRESENT = 52;
    public static final int LINK_TYPE_POINT_SHOP = 53;
    public static final int LINK_TYPE_OAUTH_LOGIN = -10003;
    public static final String LOGIN_OUT_TIME = "10001";
    public static final String LOGIN_BY_MSG = "10003";

    /**
     * Android API level 28, the same number as Build.VERSION_CODES.P.
     */
    public static final int ANDROID_VERSION_P = 28;

    // 允许使用的应用包名
    public static final ArrayList<String> LEGAL_APPS = new ArrayList<String>();

    static {
        // Runs once, during class initialization, so the 32 distinct names are present before any
        // code can read LEGAL_APPS. ArrayList.contains checks them one by one with case-sensitive
        // equals. These are literals, so editing a PKG_ constant above does not change this list.
        LEGAL_APPS.add("com.android.settings");
        LEGAL_APPS.add("com.evmerel.cloud");
        LEGAL_APPS.add("com.vivo.symmetry");
        LEGAL_APPS.add("com.vivo.setupwizard");
        LEGAL_APPS.add("com.android.packageinstaller");
        LEGAL_APPS.add("com.vivo.game");
        LEGAL_APPS.add("com.vivo.wallet");
        LEGAL_APPS.add("com.vivo.qreader");
        LEGAL_APPS.add("com.chaozh.iReader");
        LEGAL_APPS.add("com.vivo.browser");
        LEGAL_APPS.add("com.vivo.minibrowser");
        LEGAL_APPS.add("com.vivo.videoeditor");
        LEGAL_APPS.add("com.vivo.gallery");
        LEGAL_APPS.add("com.vivo.space");
        LEGAL_APPS.add("com.vivo.sdkplugin");
        LEGAL_APPS.add("com.evmerel.appstore");
        LEGAL_APPS.add("com.vivo.hybrid");
        LEGAL_APPS.add("com.evmerel.theme");
        LEGAL_APPS.add("com.android.bbkmusic");
        LEGAL_APPS.add("com.vivo.findphone");
        LEGAL_APPS.add("com.sohu.inputmethod.sogou.vivo");
        LEGAL_APPS.add("com.android.VideoPlayer");
        LEGAL_APPS.add("com.vivo.vhome");
        LEGAL_APPS.add("com.evmerel.account");
        LEGAL_APPS.add("com.vivo.daemonService");
        LEGAL_APPS.add("com.vivo.permissionmanager");
        LEGAL_APPS.add("com.vivo.assistant");
        LEGAL_APPS.add("com.vivo.vs");
        LEGAL_APPS.add("com.vivo.gamenetworkspeed");
        LEGAL_APPS.add("com.audiocn.kalaok");
        LEGAL_APPS.add("com.audiocn.karaok");
        LEGAL_APPS.add("com.vivo.unionpay");
    }

    /**
     * Fields declared in an interface are implicitly public static final, so the modifiers here
     * add nothing.
     */
    public interface VSnowConst {
        public static final String KEY_TIME = "timestamp";
        public static final String KEY_EMPLOYEEID = "employeeId";
        public static final String KEY_ACCESSTOKEN = "accessToken";
    }

    /**
     * KEY_FROM_CONTEXT holds the same "fromcontext" text as the outer KEY_LOGIN_FROMCONTEXT.
     */
    public static class Aidl {
        public static final String ACCOUNT_INFO_REMOTE = "accountinforemote";
        public static final String KEY_AIDL_SERVICE = "aidlService";
        public static final String KEY_PKG_NAME = "PackageName";
        public static final String KEY_SIGN_KEY = "signKey";
        public static final String KEY_FROM_CONTEXT = "fromcontext";
        public static final String KEY_VERIFY_TIPS = "verifytips";

        public static final String KEY_VERIFY_CONTENT = "verifyContent";

        public static final String KEY_VERIFY_HINT = "verifyHint";

        public static final String KEY_VERIFY_TYPE = "verifyType";

        public static final String KEY_VERIFY_PWD_PKG_NAME = "pkgName";

        /**
         * An intent action string. Only the text matters, so it must match exactly wherever the
         * action is declared or sent.
         */
        public static final String ACTION_AIDLSERVICE = "com.evmerel.account.aidlService";
    }

    /**
     * The app ids are held as strings, not ints, so they are sent and compared as text.
     */
    public interface DataReportAppID {
        public static final String CHINA_APPID = "11";
        public static final String OVERSEA_APPID = "58";
    }

    /**
     * A fully qualified class name kept as plain text. Renaming or moving that activity class does
     * not update this string.
     */
    public static final String VERIFY_ACTIVITY = "com.evmerel.account.activity.AccountVerifyActivity";
    public static final String REPORT_DEF_BIZZCODE = "server bizzcode error";


    /**
     * Result codes 0 to 4. The REMOTE_* and PWD_VERIFY_* sets below reuse 0 and -1, and
     * REMOTE_LOGIN_LOGOUT reuses 1, so a bare number does not tell which set it came from.
     */
    public static final int RESPONE_SUCCESS = 1;
    public static final int RESPONE_CANCEL = 0;
    public static final int RESPONE_SKIP = 2;
    public static final int RESPONE_BACK_PRESS = 3;
    public static final int RESPONE_OUT_TIME = 4;
    /**
     * 成功
     */
    public static final int REMOTE_LOGIN_SUC = -1;
    /**
     * 从非信任设备,登录成功之后跳过来的，需要验证密码
     */
    public static final int REMOTE_LOGIN_LOGOUT = 1;
    /**
     * With REMOTE_LOGIN_SUC -1, REMOTE_LOGIN_LOGOUT 1 and REMOTE_TYPE_SKIP -3, this makes the
     * remote login results -3, -1, 0 and 1.
     */
    public static final int REMOTE_CANCEL_LOGIN = 0;
    // 跳过此次登录。。
    public static final int REMOTE_TYPE_SKIP = -3;

    // 校验密码:取消验证；
    public static final int PWD_VERIFY_CANCEL = 0;
    // 校验密码:验证成功
    public static final int PWD_VERIFY_SUCCESS = -1;
    // 校验密码:删除设备
    public static final int PWD_VERIFY_DELETED = -2;

    /**
     * 极速登录中的二级密码框
     */
    public static final int SIMPLE_PWD_DLG_DISMISS = 0;
    /**
     * The fast login password dialog states are 0 for dismiss, 1 with cancel enabled, and 2 with
     * cancel disabled.
     */
    public static final int SIMPLE_PWD_DLG_CANCEL_ENABLE = 1;
    public static final int SIMPLE_PWD_DLG_CANCEL_DISABLE = 2;

    // 危险区域登录返回的appUid
    public static final String KEY_UID_DANGER = "uid";

    /**
     * These identify codes are strings ("106", "107", "109"), so they are matched with String
     * equals rather than numerically.
     */
    public static final String IDENTIFY_FROM_NON_TRUST_DEV = "106";

    public static final String IDENTIFY_FROM_HEIGH_DANGER = "107";
    public static final String BUSINESS_CODE_WE_CHAT = "109";

}
