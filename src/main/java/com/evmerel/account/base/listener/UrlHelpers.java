/*
 * Static helpers for account-page URLs. appendCommonParams fills a map with device, account and
 * version fields, and getEncodedParams URL-encodes the map's values. addParamsAndEncoded joins
 * those encoded pairs onto a URL as a query string. Device ids come from IdentifierManagerHelper
 * and the open id from AccountManagerProxy.
 */
package com.evmerel.account.base.listener;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.evmerel.account.base.AccountManagerProxy;
import com.evmerel.account.base.constant.RequestParamConstants;
import com.evmerel.account.base.identifier.IdentifierManagerHelper;
import com.evmerel.account.base.utils.AccountSystemProperties;
import com.evmerel.account.base.utils.Utils;
import com.vivo.utils.SystemUtils;
import com.vivo.utils.VALog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the addresses and cookie values of the account web pages.
 */
public class UrlHelpers {

    private static final String TAG = "UrlHelpers";

    /**
     * Appends the parameters, URL-encoded, as a query: "?" when the url has none yet, "&amp;"
     * otherwise. Parameters with a null key or value are left out.
     */
    public static String addParamsAndEncoded(String url, HashMap<String, String> params) {
        // A null or empty map returns the url unchanged.
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // E.g. "/page?x=1" with {k: "a b"} becomes "/page?x=1&k=a+b", since URLEncoder turns a
        // space into "+"; pair order follows HashMap iteration, not insertion.
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : getEncodedParams(params).entrySet()) {
            // The key is encoded here; the value was already encoded by getEncodedParams.
            sb.append(separator).append(encode(entry.getKey())).append('=').append(entry.getValue());
            // Only the first pair may use "?"; every later one joins with "&".
            separator = '&';
        }
        return sb.toString();
    }

    /** Adds the device and version fields every account page gets. */
    public static void appendCommonParams(HashMap<String, String> params) {
        // A null map gets nothing added.
        if (params == null) {
            return;
        }
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_MODEL_NUMBER, SystemUtils.getProductName());
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_MIEI, IdentifierManagerHelper.getInstance().getImei());
        // "u" carries the eMMC id, which falls back to the SDK default when unreadable;
        // elapsedtime is milliseconds since boot, so it differs on each call.
        Utils.checkPut(params, "u", IdentifierManagerHelper.getInstance().getEMMC());
        Utils.checkPut(params, "elapsedtime", String.valueOf(SystemClock.elapsedRealtime()));
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_OPEN_ID, AccountManagerProxy.getInstance().getOpenid());
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_LOCALE, Utils.getLanguage());
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_COUNTRY_CODE,
                AccountSystemProperties.getInstance().getCountryCode());
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_ANDROIDVER, Build.VERSION.RELEASE);
        Utils.checkPut(params, RequestParamConstants.PARAM_KEY_VERSION_CODE_KEY,
                RequestParamConstants.PARAM_VAL_VERSION_CODE_VAL);
    }

    /** The same map with each value URL-encoded as UTF-8; null keys and values are left out. */
    public static HashMap<String, String> getEncodedParams(HashMap<String, String> params) {
        HashMap<String, String> encoded = new HashMap<String, String>();
        if (params == null) {
            return encoded;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Empty keys are skipped as well as null ones; a null value is skipped, but an empty
            // value is kept as "".
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            encoded.put(entry.getKey(), encode(entry.getValue()));
        }
        return encoded;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java runtime must support, so the fallback to the raw value
            // is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            VALog.e(TAG, "", e);
            return value;
        }
    }
}
