/*
 * Records one trace step and stamps the wall-clock time at construction, not when it is reported.
 * Params are fixed at construction, while pierce params can be set afterwards. Tracker reads them
 * only while onTraceEvent builds its JSON, so setting them after that call returns has no effect
 * on the report.
 */
package com.vivo.vcode.bean;

import java.util.Map;

/** A step of the user's path through the app; pierce params travel on to the next steps. */
public class TraceEvent {
    private final String moduleId;
    private final String eventId;
    private final Map<String, String> params;
    private final long time;
    private Map<String, String> pierceParams;

    public TraceEvent(String moduleId, String eventId, Map<String, String> params) {
        this.moduleId = moduleId;
        this.eventId = eventId;
        this.params = params;
        this.time = System.currentTimeMillis();
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getPierceParams() {
        return pierceParams;
    }

    public void setPierceParams(Map<String, String> pierceParams) {
        this.pierceParams = pierceParams;
    }
}
