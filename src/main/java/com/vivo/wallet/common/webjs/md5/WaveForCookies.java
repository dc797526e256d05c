/*
 * Builds a signed cookie value from a map of cookie parameters. getValueForCookies ignores the
 * keys, collects the values URL-decoded, sorts them, joins them with ":" separators and passes the
 * joined text through getUtf8StringOnly, Wave.waveStringNet and URL encoding, with the prefix "2|"
 * added before encoding. Null input, an empty map or any failure in signing gives "". The helpers
 * hold no state, so every call is independent.
 */
package com.vivo.wallet.common.webjs.md5;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.Logger;
import com.vivo.unionsdk.Wave;
import com.vivo.wallet.common.utils.WLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WaveForCookies {

    private static final String TAG = "WaveForCookies";

    /**
     * 获取加密后的value
     */
    public static String getValueForCookies(Context context, HashMap<String, String> cookiesParams) {
        // The new Throwable puts a stack trace in the log, showing which caller passed null.
        if (cookiesParams == null) {
            WLog.e(TAG, "cookiesParams is null", new Throwable());
            return "";
        }
        // 获取Pvalue
        ArrayList<String> mPValue = getPValue(cookiesParams, true);
        // 获取Mvalue
        String mValue = getMValue(context, mPValue);
        // 返回加密后的value
        return mValue;
    }

    /**
     * 解析url
     */
    private static ArrayList<String> parseUrl(String keyUrl) {

        ArrayList<String> valueList = new ArrayList<String>();

        if (keyUrl.contains("?")) {
            try {
                keyUrl = keyUrl.split("\\?")[1];
            } catch (Exception e) {
                Logger.e(TAG, "Exception:" + e.getMessage());
                keyUrl = "";
            }
        }
        if (!TextUtils.isEmpty(keyUrl) && keyUrl.contains("=")) {
            String[] list = keyUrl.split("&");
            HashMap<String, String> keyMap = new HashMap<String, String>();
            for (int i = 0; i < list.length; i++) {
                String[] str = list[i].split("=");
                if (str.length > 1) {
                    if (TextUtils.isEmpty(str[1])) {
                        str[1] = "";
                    }
                    if (keyMap.containsKey(str[0])) {
                        valueList.remove(keyMap.get(str[0]));
                    } else {
                        try {
                            valueList.add(URLDecoder.decode(str[1], "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            Logger.e(TAG, "Exception:" + e.getMessage());
                        }
                    }
                    keyMap.put(str[0], str[1]);
                } else if (str.length == 1) {
                    if (keyMap.containsKey(str[0])) {
                        valueList.remove(keyMap.get(str[0]));
                    } else {
                        try {
                            valueList.add(URLDecoder.decode("", "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            Logger.e(TAG, "Exception:" + e.getMessage());
                        }
                    }
                    keyMap.put(str[0], "");
                }
            }
            keyMap.clear();
        } else {
            WLog.e(TAG, "keyUrl is empty");
        }

        return valueList;
    }

    /**
     * Only values are kept, and null becomes ""; HashMap iteration order does not matter because
     * getMValue sorts the list afterwards.
     */
    private static ArrayList<String> getPValue(HashMap<String, String> cookiesParams, boolean isDecodeValue) {
        ArrayList<String> valueList = new ArrayList<String>();
        if (cookiesParams != null && !cookiesParams.isEmpty()) {
            Iterator iter = cookiesParams.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String value = (String) entry.getValue();
                value = value == null ? "" : value;
                if (isDecodeValue) {
                    try {
                        // Example: "a%20b" and "a+b" both decode to "a b"; if UTF-8 were
                        // unsupported the raw value would be kept.
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        Logger.e(TAG, "Exception:" + e.getMessage());
                    }
                }
                valueList.add(value);
            }
        }
        return valueList;
    }

    /**
     * 获取M值
     */
    private static String getMValue(Context context, ArrayList<String> pValue) {
        String value = "";
        if (pValue != null && pValue.size() > 0) {
            // 按英文升序排序
            Collections.sort(pValue);
            String[] params = new String[pValue.size()];
            for (int i = 0; i < pValue.size(); i++) {
                params[i] = pValue.get(i);
            }

            value = getSign(context, params);
        }
        return value;
    }

    private static ArrayList<String> checkList(ArrayList<String> list, boolean isDecodeValue) {
        ArrayList<String> mList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            try {
                String str = list.get(i);
                if (TextUtils.isEmpty(str)) {
                    mList.add("");
                } else if (isDecodeValue) {
                    mList.add(URLDecoder.decode(str, "UTF-8"));
                } else {
                    mList.add(str);
                }
            } catch (UnsupportedEncodingException e) {
                WLog.e(TAG, "UnsupportedEncodingException while getM2");
            }
        }
        return mList;
    }

    /**
     * Each argument is prefixed with ":", so ["a","b"] becomes ":a:b" and a null argument adds a
     * lone ":"; any Throwable while signing or encoding gives "".
     */
    private static String getSign(Context context, Object... args) {
        Object[] params = args;
        if (context == null || params == null) {
            WLog.e(TAG, "getSign  params contains null!");
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();

            if (params != null) {
                for (Object obj : params) {
                    if (obj == null) {
                        obj = "";
                    }
                    buffer.append(":");
                    buffer.append(obj.toString());
                }
            }
            String str = "2|" + Wave.waveStringNet(getUtf8StringOnly(buffer.toString()));


            // URL encoding makes the result usable as a cookie value, e.g. "|" becomes "%7C".
            return URLEncoder.encode(str, "utf-8");
        } catch (Throwable e) {
            Logger.e(TAG, "Exception:" + e.getMessage());
            return "";
        }
    }

    /**
     * Removes every 4-byte UTF-8 sequence, that is, characters outside the Basic Multilingual
     * Plane such as emoji, before signing; any error gives "".
     */
    private static String getUtf8StringOnly(String content) {
        try {
            String originalStr = content;
            List<Byte> resultArray = new ArrayList();
            byte[] originalBytes = originalStr.getBytes("utf-8");
            int length = originalBytes.length;
            for (int i = 0; i < length; i++) {
                byte b1 = originalBytes[i];
                // A lead byte of the form 11110xxx starts a 4-byte sequence; when at least 4 bytes
                // remain, the lead byte and its 3 continuation bytes are skipped, e.g. "a😀" keeps
                // only the byte of "a".
                if ((b1 & 248) == 240 && length - i >= 4) {
                    i += 3;
                } else {
                    resultArray.add(b1);
                }
            }
            byte[] resultBytes = new byte[resultArray.size()];
            for (int i = 0; i < resultBytes.length; i++) {
                resultBytes[i] = resultArray.get(i);
            }
            return new String(resultBytes, "utf-8");
        } catch (Exception e) {
            WLog.e(TAG, e.getMessage(), new Throwable());
        }
        return "";
    }
}
