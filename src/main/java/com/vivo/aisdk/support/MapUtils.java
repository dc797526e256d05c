package com.vivo.aisdk.support;

import java.util.Map;

public final class MapUtils {
    private MapUtils() {
    }

    /** The value under key, or the default when the map is null or holds no value there. */
    public static String get(Map<String, String> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        String value = map.get(key);
        return value == null ? defaultValue : value;
    }
}
