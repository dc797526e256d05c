package com.vivo.railwaysdk.event;

import android.content.Context;

import com.vivo.railwaysdk.common.EventType;
import com.vivo.railwaysdk.common.GsonTool;
import com.vivo.railwaysdk.event.data.EventData;
import com.vivo.railwaysdk.event.factory.DevEventFactory;
import com.vivo.railwaysdk.event.factory.IDevEvent;

public class RailwayEvent {
    /**
     * The JSON is parsed only to read the event type, and the raw string goes to that type's
     * handler. Null or unparseable input is dropped, and a missing type name or one with no
     * EventType constant goes to the DEFAULT handler, which only logs.
     */
    public static void onEvent(String eventData, Context context) {
        EventData baseEvent = GsonTool.fromJson(eventData, EventData.class);
        if(baseEvent == null){
            return;
        }
        EventType eventType;
        try {
            eventType = EventType.valueOf(baseEvent.getEventType());
        } catch (IllegalArgumentException | NullPointerException e) {
            eventType = EventType.DEFAULT;
        }
        IDevEvent devEvent = DevEventFactory.getDevEventByEventType(eventType);
        devEvent.onEvent(eventData, context);
    }
}
