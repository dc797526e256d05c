/*
 * Builds request signatures from parameter values only, never keys. Each public method gathers
 * values from a URL query, a map, or both. signList sorts them and joins them with ':', and
 * buildSign strips 4-byte UTF-8 sequences, passes the result to nativeWaveStringNet, then prefixes
 * "2|" and URL-encodes it. Invalid input throws JVQException 501; native failures yield an empty
 * string.
 */
package com.vivo.security;

import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.VLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecuritySignature {
    public static String getValueForPostRequest(String str, HashMap<String, String> map) throws JVQException {
        if (TextUtils.isEmpty(str) || map == null) {
            throw new JVQException("invalid input params!", 501);
        }
        ArrayList<String> parseQuery = parseQuery(str);
        // POST map values are used as given, while URL query values are decoded; merge order does
        // not matter because signList sorts.
        ArrayList<String> collectValues = collectValues(map, false);
        if (parseQuery != null && !parseQuery.isEmpty()) {
            collectValues.addAll(parseQuery);
        }
        return signList(collectValues);
    }

    public static String getValueForGetRequest(String str) throws JVQException {
        if (TextUtils.isEmpty(str)) {
            throw new JVQException("invalid input params!", 501);
        }
        return signList(parseQuery(str));
    }

    public static String getValueForCookies(HashMap<String, String> map) throws JVQException {
        if (map == null) {
            throw new JVQException("invalid input params!", 501);
        }
        // Cookie values are URL-decoded before signing, unlike POST map values.
        return signList(collectValues(map, true));
    }

    private static ArrayList<String> parseQuery(String str) {
        ArrayList<String> arrayList = new ArrayList<>();
        String keyUrl = str;
        // Only the text between the first and second '?' is used; for "path?" split drops the
        // empty tail, index 1 fails and the query counts as empty.
        if (keyUrl.contains("?")) {
            try {
                keyUrl = keyUrl.split("\\?")[1];
            } catch (Exception ex) {
                ex.printStackTrace();
                keyUrl = "";
            }
        }
        // No '=' anywhere means no values at all, even for bare keys like "a&b".
        if (TextUtils.isEmpty(keyUrl) || !keyUrl.contains("=")) {
            VLog.e(MobileAgentManager.TAG, "keyUrl is empty or not contains= ? keyUrl=" + keyUrl);
            return arrayList;
        }
        String[] split = keyUrl.split("&");
        HashMap hashMap = new HashMap();
        for (int i = 0; i < split.length; i++) {
            // Only the part between the first and second '=' is taken, e.g. "k=a=b" gives "a";
            // "k=" splits to one element and is treated as an empty value.
            String[] keyVal = split[i].split("=");
            if (keyVal.length > 1) {
                if (TextUtils.isEmpty(keyVal[1])) {
                    keyVal[1] = "";
                }
                // A repeated key removes the earlier value and adds none, e.g. "a=1&a=2&b=3"
                // yields only ["3"]; remove drops the first equal string in the list.
                if (hashMap.containsKey(keyVal[0])) {
                    arrayList.remove(hashMap.get(keyVal[0]));
                } else {
                    try {
                        keyVal[1] = URLDecoder.decode(keyVal[1], "UTF-8");
                        arrayList.add(keyVal[1]);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                hashMap.put(keyVal[0], keyVal[1]);
            } else if (keyVal.length == 1) {
                if (hashMap.containsKey(keyVal[0])) {
                    arrayList.remove(hashMap.get(keyVal[0]));
                } else {
                    try {
                        arrayList.add(URLDecoder.decode("", "UTF-8"));
                    } catch (UnsupportedEncodingException e3) {
                        e3.printStackTrace();
                    }
                }
                hashMap.put(keyVal[0], "");
            }
        }
        hashMap.clear();
        return arrayList;
    }

    /**
     * Null map values count as empty strings; decode is true only for cookies.
     */
    private static ArrayList<String> collectValues(HashMap<String, String> map, boolean decode) {
        ArrayList<String> result = new ArrayList<>();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String value = entry.getValue();
                if (value == null) {
                    value = "";
                }
                if (decode) {
                    try {
                        value = URLDecoder.decode(value, "UTF-8");
                    } catch (UnsupportedEncodingException ee) {
                        ee.printStackTrace();
                    }
                }
                result.add(value);
            }
        }
        return result;
    }

    private static String signList(ArrayList<String> values) {
        String result = "";
        if (values != null && values.size() > 0) {
            // Sorting in natural String order makes the signature independent of parameter and map
            // iteration order; an empty list returns "" without a native call.
            Collections.sort(values);
            Object[] objects = new Object[values.size()];
            for (int i = 0; i < values.size(); i++) {
                objects[i] = values.get(i);
            }
            result = buildSign(objects);
        }
        return result;
    }

    private static String buildSign(Object... objects) {
        if (objects == null) {
            vivo.util.VLog.e(MobileAgentManager.TAG, "getSign  params contains null!");
            return "";
        }

        try {
            StringBuffer sb = new StringBuffer();
            if (objects != null) {
                for (Object obj : objects) {
                    if (obj == null) {
                        obj = "";
                    }
                    // Each value gets a leading ':', e.g. sorted ["1","b"] become ":1:b".
                    sb.append(":");
                    sb.append(obj.toString());
                }
            }
            // Any failure, including in the native call, is caught and yields ""; URLEncoder turns
            // the '|' into %7C.
            String signString = "2|" + SecurityCryptor.nativeWaveStringNet(getUtf8StringOnly(sb.toString()));
            return URLEncoder.encode(signString, "utf-8");
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Drops each 4-byte UTF-8 sequence (lead byte 11110xxx), e.g. 'a', an emoji, 'b' becomes "ab";
     * a lead byte with fewer than three bytes after it is kept.
     */
    public static String getUtf8StringOnly(String then) {
        try {
            List<Byte> bytes = new ArrayList<>();
            byte[] bttt = then.getBytes("utf-8");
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
            vivo.util.VLog.e(MobileAgentManager.TAG, e.getMessage(), new Throwable());
            return "";
        }
    }
}
