package com.vivo.pay.base.util;

import com.google.gson.Gson;

/**
 * JSON text of beans.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * The bean as JSON; "null" for null.
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
