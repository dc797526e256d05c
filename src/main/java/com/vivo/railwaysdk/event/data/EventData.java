package com.vivo.railwaysdk.event.data;

import androidx.annotation.Keep;

/**
 * A device event read from JSON; eventType is the name of an EventType constant.
 */
@Keep
public class EventData {
    private String eventType;

    public String getEventType() {
        return eventType;
    }
}
