package com.vivo.health.devices.watch.util;

import android.text.TextUtils;

/**
 * Hides identifiers (MAC, device id, number) in logs: only the first and last quarter stay, the
 * rest becomes '*'.
 */
public class SecureUtils {

    public static String desensitization(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        int keep = value.length() / 4;
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            sb.append(i < keep || i >= value.length() - keep ? value.charAt(i) : '*');
        }
        return sb.toString();
    }
}
