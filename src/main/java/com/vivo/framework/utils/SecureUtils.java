package com.vivo.framework.utils;

import android.text.TextUtils;

/**
 * Masks personal values (macs, ids, phone numbers, addresses) before they are logged.
 */
public class SecureUtils {

    private SecureUtils() {
    }

    /**
     * Keeps the first and the last quarter of the text and stars the middle, for example
     * "AA:BB:CC:DD:EE:FF" as "AA:B*********E:FF". Text of three characters or less is fully
     * starred.
     */
    public static String desensitization(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        int length = text.length();
        if (length <= 3) {
            return repeat(length);
        }
        int keep = length / 4;
        return text.substring(0, keep) + repeat(length - 2 * keep) + text.substring(length - keep);
    }

    private static String repeat(int count) {
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append('*');
        }
        return builder.toString();
    }
}
