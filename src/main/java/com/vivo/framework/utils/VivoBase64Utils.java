package com.vivo.framework.utils;

import android.util.Base64;

/**
 * Base64 without line breaks, as the server expects it.
 */
public class VivoBase64Utils {

    private VivoBase64Utils() {
    }

    public static String encode(byte[] data) {
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }
}
