package com.vivo.analytics.core.event;

import com.vivo.analytics.KeepAnnotation;

import java.util.HashMap;
import java.util.Map;

/** An event to report: its id, kind and parameters, stamped when created. */
@KeepAnnotation
public class Event {
    /** A single event. */
    public static final int TYPE_SINGLE = 101;
    /** A step of the user's path (trace). */
    public static final int TYPE_TRACE = 102;
    /** A monitoring event of the app itself. */
    public static final int TYPE_MONITOR = 103;

    private final String eventId;
    private final int eventType;
    private final Map<String, String> params;
    private final long time;

    public Event(String eventId, int eventType, Map<String, String> params) {
        this.eventId = eventId;
        this.eventType = eventType;
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
        this.time = System.currentTimeMillis();
    }

    public String getEventId() {
        return eventId;
    }

    public int getEventType() {
        return eventType;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "eventId=" + eventId + ", type=" + eventType + ", params=" + params.size();
    }
}
