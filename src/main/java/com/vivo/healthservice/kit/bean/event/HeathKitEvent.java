/*
 * Describes one event to report. The name and timestamp are fixed at construction; the
 * one-argument constructor stamps the current wall-clock time in milliseconds. Parameters are
 * added afterwards through putParam, which returns this so calls can be chained. The map keeps
 * insertion order, and a repeated key replaces the earlier value.
 */
package com.vivo.healthservice.kit.bean.event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An event an app reports to the health service: its name, when it happened and its parameters.
 */
public final class HeathKitEvent {
    private final String eventName;
    private final long timestamp;
    private final Map<String, String> params = new LinkedHashMap<>();

    public HeathKitEvent(String eventName) {
        this(eventName, System.currentTimeMillis());
    }

    public HeathKitEvent(String eventName, long timestamp) {
        this.eventName = eventName;
        this.timestamp = timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the live map, so changes made through it reach the event itself.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public HeathKitEvent putParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "HeathKitEvent{eventName='" + eventName + "', timestamp=" + timestamp + ", params=" + params + '}';
    }
}
