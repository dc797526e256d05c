/*
 * Makes a single event whose parameters are the global tags plus one extra key and value.
 */
package com.vivo.analytics.core.event;

import com.vivo.analytics.KeepAnnotation;

import java.util.HashMap;
import java.util.Map;

/** A single event carrying one value under its own key plus the global tags. */
@KeepAnnotation
public class BaseSingleEvent extends Event {
    public BaseSingleEvent(String eventId, String eventValueKey, String eventValue,
                           Map<String, String> globalTags, int eventType) {
        super(eventId, eventType, merge(globalTags, eventValueKey, eventValue));
    }

    private static Map<String, String> merge(Map<String, String> tags, String key, String value) {
        // Copies the tags, so the caller's map is not changed.
        Map<String, String> params = tags == null ? new HashMap<>() : new HashMap<>(tags);
        if (key != null) {
            // The event's own key replaces a global tag of the same name. With a null key the
            // value is dropped and only the tags remain.
            params.put(key, value);
        }
        return params;
    }
}
