package com.vivo.security.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Splits a URL into its base and its query, and re-encodes the query for the cipher.
 */
public class CommonUtils {

    /** The URL up to its first '?', or the whole URL when it has no query. */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * The query of the URL followed by the extra parameters (which replace query values of the same
     * name), each name and value URL-encoded as UTF-8, joined by '&'. "" when there is none.
     */
    public static String encodeParameters(String url, Map<String, String> extraParams)
            throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(url)) {
            int index = url.indexOf('?');
            if (index >= 0 && index < url.length() - 1) {
                for (String pair : url.substring(index + 1).split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                }
            }
        }
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
            sb.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
