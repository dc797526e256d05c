/*
 * Static helpers that pass event ids and values to TrackerUtil. Click and long-press events go to
 * onTraceEvent unchanged, while notification and deep-link events use fixed ids through
 * onSingleEvent. ParamBuilder collects values into a map for these calls.
 */
package com.vivo.framework.track;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class TrackerHelper {


    /**
     * 单击
     *
     * @param eventId
     * @param properties
     */
    public static void sendClickEvent(@NonNull String eventId, Map<String, String> properties) {
        TrackerUtil.onTraceEvent(eventId, properties);
    }

    /**
     * 长按
     *
     * @param eventId
     * @param properties
     */
    public static void sendLongPressEvent(@NonNull String eventId, Map<String, String> properties) {
        // Identical to sendClickEvent; only the caller's event id tells the two apart.
        TrackerUtil.onTraceEvent(eventId, properties);
    }

    /**
     * 曝光
     */
    public static void sendNotificationShow(Map<String, String> properties) {
        sendSingleEvent("A89|10007", properties);
    }

    /**
     * 通知栏点击事件
     */
    public static void sendNotificationClick(Map<String, String> properties) {
        sendSingleEvent("A89|10008", properties);
        // A notification click also sends a deep-link event with e_from "8".
        sendDeepLinkFromEvent("8");
    }

    /**
     * deep link from
     */
    public static void sendDeepLinkFromEvent(String value) {
        // A null or empty value sends nothing.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        Map<String, String> properties = new ArrayMap<>();
        properties.put("e_from", value);
        sendSingleEvent("A89|10003", properties);
    }

    public static void sendSingleEvent(@NonNull String eventId, Map<String, String> properties) {
        TrackerUtil.onSingleEvent(eventId, properties);
    }

    public static class ParamBuilder {
        /**
         * build returns this same map, so later puts on the builder also change maps already
         * returned.
         */
        private final HashMap<String, String> params = new HashMap<>();

        @NonNull
        public ParamBuilder putParams(@NonNull String key, String value) {
            params.put(key, value);
            return this;
        }

        @NonNull
        public ParamBuilder withBtnName(@NonNull String name) {
            // An empty name leaves the map unchanged instead of storing an empty value.
            if (TextUtils.isEmpty(name)) {
                return this;
            }
            params.put("btn_name", name);
            return this;
        }


        @NonNull
        public ParamBuilder withSportsType(@NonNull String sportType) {
            if (TextUtils.isEmpty(sportType)) {
                return this;
            }
            params.put("sports_type", sportType);
            return this;
        }

        @NonNull
        public ParamBuilder withType(@NonNull String type) {
            if (TextUtils.isEmpty(type)) {
                return this;
            }
            params.put("type", type);
            return this;
        }

        @NonNull
        public ParamBuilder withParam(@NonNull String key, @NonNull String value) {
            // Only an empty key is skipped; the value is stored as given.
            if (TextUtils.isEmpty(key)) {
                return this;
            }
            params.put(key, value);
            return this;
        }

        @NonNull
        public HashMap<String, String> build() {
            return params;
        }

    }
}
