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
        // valueOf throws for a null or unmatched type name; otherwise the cached handler for that
        // type runs.
        DevEventFactory.getDevEventByEventType(EventType.valueOf(eventData.getEventType())).onEvent(msg, context);
    }
}
