/*
 * Creates and caches one handler per event type, each made only on its first request. A lookup
 * returns the cached instance when there is one; otherwise it picks a class by type, with every
 * unlisted type falling to the default handler.
 */
package com.dorrelix.trainsdk.event.factory;

import com.dorrelix.trainsdk.common.EventType;

import java.util.HashMap;

public class DevEventFactory {
    private static HashMap<EventType,IDevEvent> maps = new HashMap<>();

    public static IDevEvent getDevEventByEventType(EventType eventType) {
        IDevEvent devEvent = maps.get(eventType);
        if(devEvent != null) {
            return devEvent;
        }
        switch (eventType) {
            case EVENT_REQUEST:
                devEvent = new DevRequestEvent();
                break;
            case EVENT_SWITCH:
                devEvent = new DevSwitchEvent();
                break;
            case EVENT_REFRESH:
                devEvent = new DevRefreshEvent();
                break;
            default:
                devEvent = new DefaultDevEvent();
                break;
        }
        // Because of this cache, each handler instance, along with its mEventData and next link,
        // is shared by every later event of that type.
        maps.put(eventType,devEvent);
        return devEvent;
    }
}
