package com.dorrelix.trainsdk.event;

import android.content.Context;

import com.dorrelix.trainsdk.common.EventType;
import com.dorrelix.trainsdk.common.GsonTool;
import com.dorrelix.trainsdk.event.data.EventData;
import com.dorrelix.trainsdk.event.factory.DevEventFactory;

public class RailwayEvent {
    public static void onEvent(String msg, Context context) {
        EventData eventData = GsonTool.fromJson(msg, EventData.class);
        if (null == eventData)
            return;
        // A null or unmatched type name goes to the DEFAULT handler, which only logs; otherwise
        // the cached handler for that type runs.
        EventType eventType;
        try {
            eventType = EventType.valueOf(eventData.getEventType());
        } catch (IllegalArgumentException | NullPointerException e) {
            eventType = EventType.DEFAULT;
        }
        DevEventFactory.getDevEventByEventType(eventType).onEvent(msg, context);
    }
}
