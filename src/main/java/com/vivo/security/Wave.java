/*
 * Context-taking variant of the request signing in SecuritySignature. Values from a URL query, a
 * map, or both are sorted, joined with ':' and stripped of 4-byte UTF-8 sequences.
 * nativeWaveStringNet then signs them, and the result is prefixed "2|" and URL-encoded. Bad input
 * is logged and returns "" instead of throwing; the context is only checked for null, yet a null
 * context always yields "".
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.Contants;
import com.vivo.security.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wave {
    private static final String TAG = Contants.TAG_PREFIX + "Account.Wave";

    /*拼装post请求的签名*/
    public static String getValueForPostRequest(Context context, String url, HashMap<String, String> postParams) {
        // Keys are never signed, only values; POST map values stay as given while query values are
        // URL-decoded.
        if (TextUtils.isEmpty(url) || context == null) {
            VLog.e(TAG, "url or context is empty ", new Throwable());
            return "";
        }
        if (postParams == null) {
            VLog.e(TAG, "postParams is null", new Throwable());
            return "";
        } else {
            ArrayList<String> paramsInUrl = parseQuery(url);
            ArrayList<String> paramsInMap = collectValues(postParams, false);
            if (paramsInUrl != null && !paramsInUrl.isEmpty()) {
                paramsInMap.addAll(paramsInUrl);
            }
            return signList(context, paramsInMap);
        }
    }

    /*拼装发起get请求的签名使用*/
    public static String getValueForGetRequest(Context context, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            VLog.e(TAG, "url is empty ", new Throwable());
            return "";
        } else {
            // A URL without '=' in its query gives an empty list, so the signature is "".
            ArrayList<String> paramsInUrl = parseQuery(url);
            return signList(context, paramsInUrl);
        }
    }

    /*用cookies构建签名*/
    public static String getValueForCookies(Context context, HashMap<String, String> cookiesParams) {
        // There is no context check here; a null context reaches buildSign, which returns "" for
        // any non-empty map.
        if (cookiesParams == null) {
            VLog.e(TAG, "cookiesParams is null", new Throwable());
            return "";
        } else {
            // Cookie values are URL-decoded before signing.
            ArrayList<String> params = collectValues(cookiesParams, true);
            return signList(context, params);
        }
    }

    private static ArrayList<String> parseQuery(String url) {
        ArrayList<String> paramItme = new ArrayList<String>();

        String keyUrl = url;

        // Keeps only the text between the first and second '?'; "path?" splits to one element,
        // index 1 fails, and the query counts as empty.
        if (keyUrl.contains("?")) {
            try {
                keyUrl = keyUrl.split("\\?")[1];
            } catch (Exception e) {
                e.printStackTrace();
                keyUrl = "";
            }
        }

        // Bare keys like "a&b" without any '=' produce no values.
        if (TextUtils.isEmpty(keyUrl) || !keyUrl.contains("=")) {
            VLog.e(TAG, "keyUrl is empty");
            return paramItme;
        }

        String[] allItme = keyUrl.split("&");
        HashMap<String, String> paramsItmeHashMap = new HashMap<String, String>();
        for (int i = 0; i < allItme.length; i++) {
            /**将参数拆分; 其中keyval[0]为key,keyval[1]为值*/
            String[] keyval = allItme[i].split("=");
            // Only the part between the first and second '=' counts, e.g. "k=a=b" gives "a"; "k="
            // splits to one element and falls to the branch below.
            if (keyval.length > 1) {
                if (TextUtils.isEmpty(keyval[1])) {
                    keyval[1] = "";
                }
                String val = keyval[1];
                try {
                    // The value is decoded before the duplicate check, so the map holds decoded
                    // values and removal compares decoded strings.
                    val = URLDecoder.decode(keyval[1], "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A repeated key removes the earlier value and adds none, e.g. "a=1&a=2&b=3"
                // yields ["3"]; remove drops the first equal string in the list.
                if (paramsItmeHashMap.containsKey(keyval[0])) {
                    paramItme.remove(paramsItmeHashMap.get(keyval[0]));
                } else {
                    paramItme.add(val);
                }
                paramsItmeHashMap.put(keyval[0], val);
            } else if (keyval.length == 1) {
                if (paramsItmeHashMap.containsKey(keyval[0])) {
                    paramItme.remove(paramsItmeHashMap.get(keyval[0]));
                } else {
                    paramItme.add("");
                }
                paramsItmeHashMap.put(keyval[0], "");
            }
        }
        paramsItmeHashMap.clear();
        return paramItme;
    }

    private static ArrayList<String> collectValues(HashMap<String, String> map, boolean isDecode) {
        ArrayList<String> values = new ArrayList<String>();
        if (map == null || map.isEmpty()) {
            return values;
        }
        // Null values count as empty strings; HashMap iteration order does not matter because
        // signList sorts.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            if (isDecode) {
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
            values.add(value);
        }
        return values;
    }

    private static String signList(Context context, ArrayList<String> values) {
        String valueSign = "";
        if (values != null && values.size() > 0) {
            // Natural String order makes the result independent of input order; an empty list
            // skips the native call and returns "".
            Collections.sort(values);
            Object[] params = new Object[values.size()];
            for (int i = 0; i < values.size(); i++) {
                params[i] = values.get(i);
            }
            valueSign = buildSign(context, params);
        }
        return valueSign;
    }

    /*签名在native层计算*/
    private static String buildSign(Context context, Object... str) {
        if (context != null && str != null) {
            try {
                StringBuffer sWriteBuffer = new StringBuffer();
                if (str != null) {
                    for (Object postParamName : str) {
                        if (postParamName == null) {
                            postParamName = "";
                        }
                        // Every value gets a leading ':', e.g. sorted ["1","b"] join to ":1:b".
                        sWriteBuffer.append(":");
                        String s1 = postParamName.toString();
                        sWriteBuffer.append(s1);

                    }
                }
                // Any throwable from filtering, the native call or encoding is caught and yields
                // ""; URL encoding turns the '|' into %7C.
                String signString = "2|" + SecurityCryptor.nativeWaveStringNet(filterUtf8(sWriteBuffer.toString()));
                return URLEncoder.encode(signString, "utf-8");

            } catch (Throwable th) {
                th.printStackTrace();
                return "";
            }
        } else {
            VLog.e(TAG, "getSign  params contains null!");
            return "";
        }

    }

    /*过滤四位UTF-8编码*/
    private static String filterUtf8(String sWriteBuffer) {
        // Removes each 4-byte UTF-8 sequence (lead byte 11110xxx), e.g. 'a', an emoji, 'b' becomes
        // "ab"; a lead byte with fewer than three bytes after it is kept. On any exception it logs
        // and returns "".
        try {
            List<Byte> bytes = new ArrayList<Byte>();
            byte[] bttt = sWriteBuffer.getBytes("utf-8");
            int length = bttt.length;
            for (int i = 0; i < length; i++) {
                byte c = bttt[i];
                if (((c & 0xf8) == 0xf0) && length - i >= 4) {
                    i += 3;
                } else {
                    bytes.add(c);
                }
            }
            byte[] newByte = new byte[bytes.size()];
            for (int i = 0; i < newByte.length; i++) {
                newByte[i] = bytes.get(i);
            }
            String res = new String(newByte, "utf-8");
            return res;
        } catch (Exception e) {
            VLog.e(TAG, e.getMessage(), new Throwable());
            return "";
        }
    }
}
