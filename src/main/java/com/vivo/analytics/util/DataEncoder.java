package com.vivo.analytics.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Makes report data safe for a query: URL-safe Base64 of its UTF-8 bytes. */
public final class DataEncoder {
    private DataEncoder() {
    }

    public static String encode(String data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
