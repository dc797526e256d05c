/*
 * Writes a set of device, app and account cookies into the WebView CookieManager for one URL. The
 * three short wrappers each fill different optional fields and then call the six-argument
 * packageUrlWithCookie. That method checks the URL, decides whether cookies are allowed, builds an
 * ordered name-to-value map and sets each entry as its own cookie. Account fields come from the
 * SystemAccountManager singleton. When an account is present, addSecretParam derives one more
 * cookie from part of the map, so it must run after that part is filled.
 */
package com.vivo.wallet.common.webjs.systemaccount;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.ic.VLog;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.utils.AppUtils;
import com.vivo.wallet.common.utils.BaseConstants;
import com.vivo.wallet.common.utils.Utils;
import com.vivo.wallet.common.webjs.md5.WaveForCookies;
import com.vivo.wallet.common.webjs.utils.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SystemAccountCookieHelpers {
    public static final String TAG = "SystemAccountCookieHelpers";

    private static final String COOKIES_IP = "vvc_ip";
    private static final String COOKIES_MEMBER_NO = "vvc_memberno";
    private static final String COOKIES_WALLET_TOKEN = "vvc_wallet_token";

    private static final String COOKIE_KEY_TOKEN = "vvc_r";
    private static final String COOKIE_KEY_APP_VERSION_CODE = "vvc_app_version";
    private static final String COOKIE_KEY_USER = "vvc_p";
    private static final String COOKIE_KEY_HAS_UUID = "vvc_has";
    private static final String COOKIE_KEY_UUID = "vvc_q";
    private static final String COOKIE_KEY_OPENID = "vvc_openid";
    private static final String COOKIE_KEY_SPECIAL_KEY = "vvc_k";
    private static final String COOKIE_KEY_USER_INFO_VSIGN = "vvc_s";
    private static final String COOKIE_KEY_MODEL = "vvc_model";
    private static final String COOKIE_KEY_U = "vvc_u";
    private static final String COOKIE_KEY_IMEI = "vvc_imei";
    private static final String COOKIE_KEY_COUNTRY_CODE = "vvc_country_code";
    private static final String COOKIE_KEY_LOCALE = "vvc_locale";
    private static final String COOKIE_KEY_REQUEST_SOURCE = "vvc_cs";
    private static final String COOKIE_KEY_ELAPSED_TIME = "vvc_elapsedtime";
    private static final String COOKIE_KEY_ANDROID_NAME = "vvc_an";
    private static final String COOKIE_KEY_ANDROID_VER = "vvc_av";
    private static final String COOKIE_KEY_EMMCID = "vvc_ec";
    private static final String COOKIE_KEY_APP_VERSION_NAME = "vvc_app_version_name";
    private static final String COOKIE_CLIENT_PKG_NAME = "vvc_pkgName";
    private static final String COOKIES_SCENE_TYPE = "vvc_scene_type";
    private static final String COOKIES_PACKAGE_NAME = "vvc_pn";
    private static final String COOKIES_MSG_ID ="vvc_msgid";
    private static final String COOKIES_CUPS_NO ="vvc_cups_no";
    private static final String COOKIE_KEY_STATUS = "vvc_status";

    /**
     * Flag values written for the request source, login status and has-uuid cookies.
     */
    private static final String COOKIE_YES = "1";
    private static final String COOKIE_NO = "0";

    // Keys whose values are signed into the vvc_s cookie
    private static List<String> sSecretKeys=new ArrayList<>();
    static{
        // The order of this list does not reach the signer, because values are copied into a
        // HashMap first.
        sSecretKeys.add(COOKIE_KEY_MODEL);
        sSecretKeys.add(COOKIE_KEY_U);
        sSecretKeys.add(COOKIE_KEY_IMEI);
        sSecretKeys.add(COOKIE_KEY_OPENID);
        sSecretKeys.add(COOKIE_KEY_TOKEN);
        sSecretKeys.add(COOKIE_KEY_ELAPSED_TIME);
    }

    /**
     * Leaves the map untouched unless the context is non-null and the map is non-null and
     * non-empty. It copies only those sSecretKeys entries that already have a non-null value,
     * passes that subset to WaveForCookies.getValueForCookies and stores the result under vvc_s,
     * replacing any earlier value in the map.
     */
    private static void addSecretParam(Context context, Map<String, String> mParams) {
        if (context != null && mParams != null && mParams.size() > 0) {
            HashMap<String, String> secretParams = new HashMap<>();
            for (String secretKey : sSecretKeys) {
                String value;
                // Absent keys are skipped rather than passed as null. packageUrlWithCookie does
                // not put COOKIE_KEY_U, so with an account the subset holds at most five entries:
                // model, imei, elapsed time, openid and token.
                if ((value = mParams.get(secretKey)) != null) {
                    secretParams.put(secretKey, value);
                }
            }
            mParams.put(COOKIE_KEY_USER_INFO_VSIGN, WaveForCookies.getValueForCookies(context, secretParams));
        }
    }

    /**
     * 消息中心webview使用
     * @param context
     * @param url
     * @param msgId
     */
   public static void packageMessageUrlWithCookie(Context context, String url, String msgId) {
       // Only msgId is filled, and the other optional cookies are sent empty.
       packageUrlWithCookie(context, url,null, msgId, null, null);
    }
    /**
     * 支持的银行支行使用
     * @param context
     * @param url
     * @param type
     * @param cupsNo
     */
    public static void packageSupportBankUrlWithCookie(Context context, String url, String type, String cupsNo) {
        // Fills the scene type and cups number cookies, and sends the package name and message id
        // empty.
        packageUrlWithCookie(context, url,null, null, type, cupsNo);
    }
    /**
     * @param context
     * @param url
     * @param pkgName
     */
    public static void packageUrlWithCookie(Context context, String url, String pkgName) {
        // Among the optional cookies, only the client package name is set.
        packageUrlWithCookie(context, url, pkgName, null, null, null);
    }

    /**
     * Set Http request Cookies, include imei, model, package name, app version etc.
     *
     * @param context        application context
     * @param url            http url
     * @param pkgName   package name
     * @param msgId     message id
     * @param type      scene type
     * @param cupsNo   bankcupsNo
     */
    public static void packageUrlWithCookie(Context context, String url,
                                            String pkgName,String msgId,String type,String cupsNo) {
        // A null or empty URL writes nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = null;
        // A parse failure is logged and leaves uri null, which the next check turns into an early
        // return.
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage());
        }
        // A URL without a host, such as a relative path like /pay/index, gives no domain to store
        // cookies under, so the method returns.
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return;
        }
        // Hosts that the Utils host check accepts always get cookies. Other hosts get them only
        // while BaseConstants.isAllowAllUrl() returns true.
        boolean isNeedCookie = false;
        boolean isVivoUrl = Utils.isVivoUrl(uri);
        if (isVivoUrl) {
            isNeedCookie = true;
        } else {
            isNeedCookie = BaseConstants.isAllowAllUrl();
        }
        VLog.d(TAG,"url host:" + uri.getHost() + "isNeedCookie:" + isNeedCookie + "isVivoUrl:"+isVivoUrl);

        if (isNeedCookie) {
            CookieManager cookieManager = CookieManager.getInstance();
            // Turns on cookie acceptance for the app's WebViews; without it the stored cookies
            // would not be sent.
            cookieManager.setAcceptCookie(true);
            String imei = AppUtils.getInstance().getImei();

            String model = Build.MODEL;
            // Milliseconds since boot, including deep sleep. Each call produces a new value, and
            // this value is one of the signed inputs.
            long elapsedTime = SystemClock.elapsedRealtime();
            // LinkedHashMap keeps insertion order, so cookies are set in the order they are put
            // below.
            Map<String, String> allCookies = new LinkedHashMap<>();
            AppUtils appUtils = AppUtils.getInstance();
            allCookies.put(COOKIE_KEY_IMEI, RequestParams.encodeUTF(imei));
            allCookies.put(COOKIE_KEY_MODEL, RequestParams.encodeUTF(model));
            allCookies.put(COOKIE_KEY_ELAPSED_TIME, RequestParams.encodeUTF(String.valueOf(elapsedTime)));
            allCookies.put(COOKIE_KEY_REQUEST_SOURCE, RequestParams.encodeUTF(COOKIE_NO));
            allCookies.put(COOKIE_KEY_ANDROID_VER, String.valueOf(Build.VERSION.SDK_INT));
            allCookies.put(COOKIE_KEY_ANDROID_NAME, Build.VERSION.RELEASE);
            // context is used here without a check, so callers must pass a non-null context.
            allCookies.put(COOKIES_PACKAGE_NAME, context.getPackageName());
            allCookies.put(COOKIE_KEY_APP_VERSION_CODE, String.valueOf(AppUtils.getAppVersionCode(context, context.getPackageName())));
            allCookies.put(COOKIE_KEY_APP_VERSION_NAME, AppUtils.getAppVersionName(context, context.getPackageName()));
            allCookies.put(COOKIE_KEY_COUNTRY_CODE, appUtils.getCountryCode());
            allCookies.put(COOKIE_KEY_LOCALE, appUtils.getLocale());
            // Null optional arguments become empty strings. Otherwise the concatenation at the end
            // would write vvc_msgid=null instead of vvc_msgid=.
            allCookies.put(COOKIE_CLIENT_PKG_NAME, pkgName == null ? "" : pkgName);
            allCookies.put(COOKIES_MSG_ID, msgId == null ? "" : msgId);
            allCookies.put(COOKIES_SCENE_TYPE, type == null ? "" : type);
            allCookies.put(COOKIES_CUPS_NO, cupsNo == null ? "" : cupsNo);
            // Account presence is decided by getAccountInfo() returning non-null, not by
            // isLogin().
            SystemAccountInfo accountInfo = SystemAccountManager.getInstance(context).getAccountInfo();
            allCookies.put(COOKIE_KEY_STATUS, accountInfo!=null ? COOKIE_YES : COOKIE_NO);
            allCookies.put(COOKIES_MEMBER_NO, AppUtils.getInstance().getMemberNo());
            allCookies.put(COOKIES_WALLET_TOKEN, AppUtils.getInstance().getWalletToken());
            allCookies.put(COOKIES_IP, AppUtils.getInstance().getIpAddress());
            if (accountInfo != null) {
                // COOKIE_KEY_USER
                String userId = accountInfo.getUserName();
                // userId falls back from username to email to phone number. A user with no
                // username but with an email gets the email, and if all three are empty, userId
                // ends as whatever the phone number getter returns.
                if (TextUtils.isEmpty(userId)) {
                    userId = accountInfo.getEmail();
                }
                if(TextUtils.isEmpty(userId)){
                    userId = accountInfo.getPhoneNumber();
                }

                allCookies.put(COOKIE_KEY_USER, RequestParams.encodeUTF(userId));
                // COOKIE_KEY_UUID
                String uuid = accountInfo.getUuid();
                String hasUuid = COOKIE_YES;
                // Without a uuid, the has-uuid flag is 0 and userId is reused as uuid, so vvc_p
                // and vvc_q then carry the same value.
                if (TextUtils.isEmpty(uuid)) {
                    hasUuid = COOKIE_NO;
                    uuid = userId;
                }
                // COOKIE_KEY_OPENID and COOKIE_KEY_TOKEN
                String openId = accountInfo.getOpenId();
                String vivoToken = accountInfo.getVivoToken();

                allCookies.put(COOKIE_KEY_HAS_UUID, RequestParams.encodeUTF(hasUuid));
                allCookies.put(COOKIE_KEY_UUID, RequestParams.encodeUTF(uuid));
                allCookies.put(COOKIE_KEY_OPENID, RequestParams.encodeUTF(openId));
                allCookies.put(COOKIE_KEY_TOKEN, RequestParams.encodeUTF(vivoToken));
                // Built from the unencoded userId followed by uuid. When uuid fell back, this is
                // userId twice; for example, abc becomes abcabc before it reaches Wave.getWaveEnd.
                allCookies.put(COOKIE_KEY_SPECIAL_KEY, Wave.getWaveEnd(userId + uuid));
                // Must stay after the openid and token puts, because addSecretParam reads those
                // keys from this map to build vvc_s.
                addSecretParam(context, allCookies);
            } else {
                allCookies.put(COOKIE_KEY_USER, "");
                allCookies.put(COOKIE_KEY_HAS_UUID, "");
                allCookies.put(COOKIE_KEY_UUID, "");
                allCookies.put(COOKIE_KEY_OPENID, "");
                allCookies.put(COOKIE_KEY_TOKEN,"");
                allCookies.put(COOKIE_KEY_SPECIAL_KEY, "");
            }

            // Each entry becomes its own setCookie call with path=/, so it applies to every path
            // on the URL's host. Setting a name that already exists for that host and path
            // replaces the old value.
            for (Map.Entry<String, String> entry : allCookies.entrySet()) {
                cookieManager.setCookie(url, entry.getKey() + "=" + entry.getValue() + ";path=/;");
            }
        }
    }
}
