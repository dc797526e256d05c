/*
 * An analytics event of the monitor kind: it passes its id, value key, value and global tags to
 * BaseSingleEvent with the fixed type code 103, and wraps the base text in toString.
 */
package com.vivo.analytics.monitor;

import com.vivo.analytics.KeepAnnotation;
import com.vivo.analytics.core.event.BaseSingleEvent;

import java.util.Map;

@KeepAnnotation
public final class MonitorEvent extends BaseSingleEvent {
    public MonitorEvent(String eventId, String eventValueKey, String eventValue, Map<String, String> globalTags) {
        super(eventId, eventValueKey, eventValue, globalTags, 103);
    }

    @Override
    public String toString() {
        return "MonitorEvent:{" + super.toString() + "}";
    }

}
