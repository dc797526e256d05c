/*
 * Immutable record of one timed event. Tracker uses startTime as the event's time, sends duration
 * as is, and turns params into a JSON object, omitting the field when params is null.
 */
package com.vivo.vcode.bean;

import java.util.Map;

/** One event that happened at startTime and lasted duration milliseconds. */
public class SingleEvent {
    private final String moduleId;
    private final String eventId;
    private final long startTime;
    /**
     * No unit or sign check is made; the value is sent unchanged.
     */
    private final long duration;
    private final Map<String, String> params;

    public SingleEvent(String moduleId, String eventId, long startTime, long duration, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
