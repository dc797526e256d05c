/*
 * Appends a parameter map to a base URL as URL-encoded key=value pairs, and logs a copy with
 * sensitive fields masked. The first separator becomes "?" only when the URL holds no "?" yet.
 */
package com.vivo.upgradelibrary.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;
import com.vivo.upgradelibrary.utils.ExtendUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class CombineUrl {

    public static final String TAG = "CombineUrl";
    private static final String LOG_KEY = "log_key_";
    private String mUrlStr = null;
    private Map<String, String> mParams = null;
    /**
     * Charset passed to URLEncoder for every key and value.
     */
    private String mEncodeType = "UTF-8";

    private static final String VALUE_REPLACEMENT = "value_replacement";

    public CombineUrl(String url, Map<String, String> params) {
        mUrlStr = url;
        mParams = params;
    }

    public String getCombineUrl() {
        // An empty url or a null map is rejected; an empty map is allowed and returns the url
        // unchanged.
        if (TextUtils.isEmpty(mUrlStr) || mParams == null) {
            throw new IllegalArgumentException(" url and params can't be null");
        }
        return combineUrl();
    }

    private String combineUrl() {
        StringBuilder builder = new StringBuilder(mUrlStr);
        StringBuilder urlForLog = new StringBuilder(mUrlStr);
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null keys or values skip encoding and, through string concatenation, appear as
                // the text null.
                if (key != null) {
                    key = URLEncoder.encode(key, mEncodeType);
                }
                if (value != null) {
                    value = URLEncoder.encode(value, mEncodeType);
                }

                // Every pair is prefixed with &, and the first one is turned into ? afterwards
                // when needed.
                builder.append("&");
                builder.append(key + "");
                builder.append("=");
                builder.append(value + "");

                //针对敏感字段做特殊处理
                if (ExtendUtils.isSensitiveFields(key)) {
                    urlForLog.append("&");
                    urlForLog.append(LOG_KEY + key);
                    urlForLog.append("=");
                    urlForLog.append(VALUE_REPLACEMENT);
                } else {
                    urlForLog.append("&");
                    urlForLog.append(key);
                    urlForLog.append("=");
                    urlForLog.append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            LogPrinter.print(TAG, "not support encoding type", mEncodeType);
        }
        String result = builder.toString();
        String resultForLog = urlForLog.toString();
        // URLEncoder encodes any ? inside keys or values, so this only finds a ? already in the
        // base URL. Example: "/check" with {a=1} becomes "/check&a=1", then "/check?a=1";
        // "/check?x=2" gives "/check?x=2&a=1".
        if (!result.contains("?")) {
            result = result.replaceFirst("&", "?");
        }
        if (!resultForLog.contains("?")) {
            resultForLog = resultForLog.replaceFirst("&", "?");
        }
        LogPrinter.print("urlForLog is :", ExtendUtils.getEncryptUrl(resultForLog));
        return result;
    }


}
