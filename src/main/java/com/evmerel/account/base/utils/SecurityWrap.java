package com.evmerel.account.base.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Transport protection of account requests. It needs the security key SDK of the phone's system,
 * which this build does not carry, so protection is off: isEnable() is false, parameters go out as
 * given and responses are read as received.
 */
public class SecurityWrap {

    private static boolean sInitSuccess;

    public static synchronized void init(Context context) {
        sInitSuccess = context != null;
    }

    /** Whether requests are protected; false without the security key SDK. */
    public static boolean isEnable() {
        return false;
    }

    public static synchronized boolean isInitSuccess() {
        return sInitSuccess;
    }

    /** The parameters as they go out: a copy of the given ones while protection is off. */
    public static HashMap<String, String> toSecurityMap(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }

    /** The response as read: unchanged while protection is off. */
    public static String decryptResponse(String response) {
        return response;
    }
}
