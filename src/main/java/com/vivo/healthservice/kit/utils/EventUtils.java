package com.vivo.healthservice.kit.utils;

import android.os.Bundle;

import com.vivo.healthservice.kit.bean.event.EventResult;
import com.vivo.healthservice.kit.bean.event.HeathKitEvent;

import java.util.Map;

/**
 * Turns events into the bundles the health service reads, and its answers back into results.
 */
public final class EventUtils {
    static final String KEY_EVENT_NAME = "event_name";
    static final String KEY_EVENT_TIME = "event_time";
    static final String KEY_EVENT_PARAMS = "event_params";
    static final String KEY_ACCEPTED = "accepted";

    private EventUtils() {
    }

    public static Bundle eventToBundle(HeathKitEvent event) {
        Bundle bundle = new Bundle();
        if (event == null) {
            return bundle;
        }
        bundle.putString(KEY_EVENT_NAME, event.getEventName());
        bundle.putLong(KEY_EVENT_TIME, event.getTimestamp());
        Bundle params = new Bundle();
        for (Map.Entry<String, String> entry : event.getParams().entrySet()) {
            params.putString(entry.getKey(), entry.getValue());
        }
        bundle.putBundle(KEY_EVENT_PARAMS, params);
        return bundle;
    }

    /** The result in the bundle, or null when the service sent none. */
    public static EventResult bundleToEventResult(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return new EventResult(bundle.getString(KEY_EVENT_NAME), bundle.getBoolean(KEY_ACCEPTED));
    }
}
