/*
 * Carries one analytics event from the caller into the monitor and single managers, which turn its
 * fields into JSON for storage or upload.
 */
package com.vivo.analytics.single;

import com.vivo.analytics.NoPorGuard;

import java.util.Map;

@NoPorGuard
public class SingleEvent {
	private final String eventId;
    private final String startTime;
    private final String duration;
    private final Map<String, String> params;
    /**
     * Stays -1 until setReportType is called; the value is only written into event JSON in debug
     * builds.
     */
    private int reportType = -1;
    
    public SingleEvent(String eventId, String startTime, String duration, Map<String, String> params) {
        this.eventId = eventId;
        this.startTime = startTime;
        this.duration = duration;
        this.params = params;
    }
    
    public int getReportType() {
        return reportType;
    }
    
    public void setReportType(int type) {
        reportType = type;
    }

    public String getDuration() {
        return duration;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, String> getParams() {
    	return params;
    }

    public String getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(" mEventId:").append(eventId);
        sb.append(" mStartTime:").append(startTime);
        sb.append(" mDuration:").append(duration);
        sb.append(" mParams:").append((params == null ? null : params.size()));
        return sb.toString();
    }
}
