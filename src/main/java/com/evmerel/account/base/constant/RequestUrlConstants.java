/*
 * Builds the account service URLs once, at class load, by choosing one host for the user-system
 * service and one for the passport web pages, then appending fixed paths. getUsrsysDomain and
 * getPassportDomain run from the static initializers of USRSYS_DOMAIN and PASSPORT_DOMAIN. Every
 * URL constant then concatenates one of those two values, so the region checks they read (device
 * type, overseas flag, country code) are evaluated only once.
 */
package com.evmerel.account.base.constant;

import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Device;
import com.evmerel.account.base.utils.DomainHelper;
import com.evmerel.account.base.utils.Utils;

/**
 * @Description API Url路径
 */
public class RequestUrlConstants {
    /**
     * Key passed to DomainHelper for overseas user-system hosts, together with a default host and
     * a package name.
     */
    private final static String ACCOUNT_DOMAIN_KEY = "BBKAccount_main_key";
    /**
     * Segment inserted between the host and the "/main" paths, e.g. USRSYS_DOMAIN +
     * "/v2/main/user/show".
     */
    private final static String DOMAIN_VERSION = "/v2";
    /**
     * Added only to the computed hosts; a system-property override is used as given, so it must
     * carry its own scheme.
     */
    private static final String HTTPS_TAG = "https://";
    private static final String USRSYS_DOMAIN_RU = "account-ru.example";
    private static final String USRSYS_DOMAIN_IN = "account-in.example";
    private static final String USRSYS_DOMAIN_SG = "account-asia.example";
    private static final String USRSYS_DOMAIN_CN = "account-cn.example";
    private static final String PASSPORT_DOMAIN_CN = "passport-cn.example";
    private static final String PASSPORT_DOMAIN_SG = "passport-global.example";
    /**
     * This value is resolved once, during class initialization, so a region or country change
     * after the class loads is not picked up. The system properties account.usrsysDomain and
     * account.passportDomain, when set, replace the hosts (with their scheme). Every URL below concatenates it at that time, so it
     * must stay declared above them.
     */
    public static final String USRSYS_DOMAIN = System.getProperty("account.usrsysDomain", HTTPS_TAG + getUsrsysDomain());
    /**
     * Only ACCOUNT_REGISTER_H5_URL is built on this host; every other URL below uses
     * USRSYS_DOMAIN.
     */
    public static final String PASSPORT_DOMAIN = System.getProperty("account.passportDomain", HTTPS_TAG + getPassportDomain());
    public static final String ACCOUNT_GETTOKEN_URL = USRSYS_DOMAIN + "/login/validateVivoToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL = USRSYS_DOMAIN + "/login/user/validateSDKToken";
    public static final String ACCOUNT_GETTOKEN_URL_ORGINAL_INVALED = USRSYS_DOMAIN + "/auth/user/validateToken";
    /**
     * Only these three paths include DOMAIN_VERSION; the "/usrprd" and "/usrlg" paths carry their
     * own "v5" segment instead.
     */
    public static final String ACCOUNT_VARIFYASSWORD_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/verifyPwd";
    public static final String ACCOUNT_GET_ACCOUNT_INFO_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/user/show";
    public static final String ACCOUNT_GET_AVATAR_URL = USRSYS_DOMAIN + DOMAIN_VERSION + "/main/getAvatar";

    public static final String ACCOUNT_GET_OPEN_TOKEN_URL = USRSYS_DOMAIN + "/login/user/getOpenToken";

    /**
     * The part after "#" is a fragment that browsers do not send to the server, so it selects a
     * route inside the loaded page.
     */
    public static final String ACCOUNT_REGISTER_H5_URL = PASSPORT_DOMAIN + "/#/register";
    public static final String ACCOUNT_REGISTER_AUTO_LOGIN = USRSYS_DOMAIN + "/usrprd/v5/s6/user/show";
    public static final String ACCOUNT_LOGOUT = USRSYS_DOMAIN + "/usrlg/v5/s6/logout";
    public static final String ACCOUNT_ACCOUNT_LOGIN_URL = USRSYS_DOMAIN + "/usrlg/v5/login/manual";
    public static final String SIMPLE_PWD_NEXTTIME_URL = USRSYS_DOMAIN + "/usrlg/v5/finishLogin";
    public static final String ACCOUNT_USER_AGREEMENT = USRSYS_DOMAIN + "/usrprd/v5/pro/regpro";
    public static final String ACCOUNT_SMS_LOGIN_GET_VERIFY = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p1";
    public static final String ACCOUNT_SMS_LOGIN_COMMIT = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p2";
    public static final String ACCOUNT_SMS_LOGIN_REGISTER = USRSYS_DOMAIN + "/usrprd/v5/smsLogin/p3";
    public static final String ACCOUNT_REGISTE_GETCODEFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/sendCode";
    public static final String ACCOUNT_REGISTE_BANDPHONEOREMAILFORV2S6_URL = USRSYS_DOMAIN + "/usrprd/v5/security/bind/verifyCode";
    public static final String ACCOUNT_LOGIN_IDENTITY_GET_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/sendCode";
    public static final String ACCOUNT_LOGIN_IDENTITY_COMMIT_VERIFY_URL = USRSYS_DOMAIN + "/usrprd/v5/security/verifyCode";
    public static final String ACCOUNT_CHANGE_PASSWORD_URL = USRSYS_DOMAIN + "/usrprd/v5/security/simplePwd/resetPwd";
    /**
     * These two fragment routes are on the user-system host, not on PASSPORT_DOMAIN.
     */
    public static final String ACCOUNT_CHOOSE_COUNTRY = USRSYS_DOMAIN + "/#/choosecountry";
    public static final String ACCOUNT_CHOOSE_PHONE = USRSYS_DOMAIN + "/#/chooseCountryPhoneCode";

    /**
     * When the Utils device check is true, AccountSystemProperties decides overseas; an overseas
     * country code picks the default ("IN" gives the IN host, "RU" the RU host, anything else,
     * null included, the SG host), and DomainHelper may replace it. Otherwise the CN host is used.
     * When the device check is false, only Device.isOverSea chooses between SG and CN, with no
     * country lookup and no DomainHelper call.
     */
    private static String getUsrsysDomain() {
        String cnDomain;
        if (Utils.isVivoPhone()) {
            if (AccountSystemProperties.getInstance().isOverseas()) {
                String defaultDomain;
                String countryCode = AccountSystemProperties.getInstance().getCountryCode();
                // Calling equals on the literal keeps a null country code from throwing; null
                // falls through to the SG default.
                if ("IN".equals(countryCode)) {
                    defaultDomain = USRSYS_DOMAIN_IN;
                } else if ("RU".equals(countryCode)) {
                    defaultDomain = USRSYS_DOMAIN_RU;
                } else {
                    defaultDomain = USRSYS_DOMAIN_SG;
                }

                // Whatever DomainHelper returns is later prefixed with HTTPS_TAG unchanged.
                cnDomain = DomainHelper.getInstance().getDomain(ACCOUNT_DOMAIN_KEY, defaultDomain, "com.evmerel.account");
            } else {
                cnDomain = USRSYS_DOMAIN_CN;
            }
        } else {
            if (Device.isOverSea()) {
                cnDomain = USRSYS_DOMAIN_SG;
            } else {
                cnDomain = USRSYS_DOMAIN_CN;
            }
        }
        return cnDomain;
    }

    /**
     * Unlike getUsrsysDomain, only Device.isOverSea is read, so the country code never affects the
     * passport host.
     */
    private static String getPassportDomain() {
        String passportDomain;
        if (Device.isOverSea()) {
            passportDomain = PASSPORT_DOMAIN_SG;
        } else {
            passportDomain = PASSPORT_DOMAIN_CN;
        }
        return passportDomain;
    }
}
