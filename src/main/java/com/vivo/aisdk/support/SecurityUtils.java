/*
 * Routes request encryption and response decryption through the cipher from the SDK's global
 * holder, fetched again on each call. Each method returns its input unchanged when no cipher is
 * set or the cipher throws, so callers get plaintext instead of an exception. Each attempt with a
 * cipher logs its elapsed milliseconds.
 */
package com.vivo.aisdk.support;

import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.base.ISecurityCipher;

import java.util.Map;

public class SecurityUtils {
    public static Map<String, String> aesEncryptPostParams(Map<String, String> map) {
        ISecurityCipher cipher = SdkGlobalHolder.getInstance().getSecurityCipher();
        if (cipher != null) {
            // The finally block logs this duration on success and on failure alike, after the
            // return value has been computed.
            long startT = System.currentTimeMillis();
            try {
                return cipher.aesEncryptPostParams(map);
            } catch (Exception e) {
                LogUtils.e("aesEncryptPostParams error  " + e);
            } finally {
                LogUtils.d("aesEncryptPostParams spent  " + (System.currentTimeMillis() - startT));
            }
        }
        return map;
    }

    public static String aesEncryptString(String query) {
        ISecurityCipher cipher = SdkGlobalHolder.getInstance().getSecurityCipher();
        if (cipher != null) {
            long startT = System.currentTimeMillis();
            try {
                // The query is encrypted as UTF-8 bytes and then base64-encoded by the cipher, so
                // the result can be read as ASCII text. A null query throws inside the try, so
                // null is returned.
                byte[] data = cipher.aesEncryptBinary(query.getBytes("utf-8"));
                data = cipher.nativeBase64Encrypt(data);
                return new String(data, "US-ASCII");
            } catch (Exception e) {
                LogUtils.e("aesEncryptString error: " + e);
            } finally {
                LogUtils.d("aesEncryptString spent  " + (System.currentTimeMillis() - startT));
            }
        }
        return query;
    }

    public static String aesDecryptResponse(String result) {
        ISecurityCipher cipher = SdkGlobalHolder.getInstance().getSecurityCipher();
        if (cipher != null) {
            long startT = System.currentTimeMillis();
            try {
                return cipher.aesDecryptResponse(result);
            } catch (Exception e) {
                LogUtils.e("aesDecryptResponse error: " + e);
            } finally {
                LogUtils.d("aesDecryptResponse spent  " + (System.currentTimeMillis() - startT));
            }
        }
        return result;
    }
}
