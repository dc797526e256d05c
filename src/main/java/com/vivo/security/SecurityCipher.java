/*
 * String cipher over the native SecurityCryptor: decodeString decrypts a Base64 payload to UTF-8
 * text, and encodeUrl2 moves a URL's query parameters into one encrypted param value. Both check
 * MobileAgentManager.checkInited first, and the constructor tries to initialize the SDK when that
 * check fails.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.VLog;

public class SecurityCipher {
    final public int cipherType = 11;
    private Context appContext;

    /**
     * Init errors are only printed, so a failed init shows up later as error 503 or an unchanged
     * URL; with a null context nothing is set up and appContext stays null.
     */
    public SecurityCipher(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
            if (!MobileAgentManager.getInstance().checkInited()) {
                try {
                    VLog.w(MobileAgentManager.TAG, "SecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(context);
                } catch (JVQException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String decodeString(String str) throws JVQException {
        if (TextUtils.isEmpty(str)) {
            throw new JVQException("invalid input params!", 501);
        }

        // Unlike encodeUrl2, which falls back to the plain URL, decoding refuses to run
        // uninitialized.
        if (!MobileAgentManager.getInstance().checkInited()) {
            throw new JVQException("not inited or init failed!", 503);
        }

        try {
            // Input bytes use the platform default charset and the output is read as UTF-8; any
            // failure, including a null native result, becomes error 520.
            return new String(SecurityCryptor.nativeBase64Decrypt(str.getBytes()), "utf-8");
        } catch (Exception e) {
            VLog.e(MobileAgentManager.TAG, "decodeString", e);
            throw new JVQException(520);
        }
    }

    public String encodeUrl2(String str) throws JVQException {
        String removeTraceFlag = str;
        if (TextUtils.isEmpty(removeTraceFlag)) {
            throw new JVQException("invalid input params!", 501);
        } else if (!MobileAgentManager.getInstance().checkInited()) {
            return removeTraceFlag;
        } else {
            try {
                String baseUrl = CommonUtils.getBaseUrl(removeTraceFlag);
                String encodeParameters = CommonUtils.encodeParameters(removeTraceFlag, null);
                if (TextUtils.isEmpty(encodeParameters) || TextUtils.isEmpty(baseUrl)) {
                    VLog.w(MobileAgentManager.TAG, "request params(or baseUrl) of url is empty, return url!");
                    return removeTraceFlag;
                }
                // The marker is added before encryption, e.g. parameters "a=1&b=2" are encrypted
                // as "a=1&b=2&jvq_type=0".
                byte[] nativeBase64Encrypt = SecurityCryptor.nativeBase64Encrypt((encodeParameters + String.format("&jvq_type=%s", new Object[]{"0"})).getBytes("utf-8"));
                // A null result is only logged; the new String call below then throws and the
                // catch returns the original URL.
                if (nativeBase64Encrypt == null) {
                    VLog.e(MobileAgentManager.TAG, "SecurityCryptor nativeBase64Encrypt failed! encryptData==null,url=" + removeTraceFlag);
                }
                String encodedUrl = String.format("%s?param=%s&jvq=%s", new Object[]{baseUrl, new String(nativeBase64Encrypt), "1.0.9"});
                // The encrypted form "base?param=<cipher>&jvq=1.0.9" replaces the input only when
                // it is at most 2048 characters; otherwise the original URL is returned.
                if (!TextUtils.isEmpty(encodedUrl) && encodedUrl.length() <= 2048) {
                    removeTraceFlag = encodedUrl;
                } else {
                    VLog.w(MobileAgentManager.TAG, "encodeUrl(): url is invalid or encodeUrl > 2048!");
                }
                return removeTraceFlag;
            } catch (Exception e) {
                VLog.e(MobileAgentManager.TAG, "encodeUrl", e);
                return removeTraceFlag;
            }
        }
    }

    public static String getVersion() {
        return "securitysdk-v1.4.3-66431bb";
    }
}
