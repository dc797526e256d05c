/*
 * Hands out one handler per EventType, creating it lazily and caching it in a static map. Later
 * lookups of the same type return that instance, with its stored nextEvent and eventData fields.
 */
package com.vivo.railwaysdk.event.factory;

import com.vivo.railwaysdk.common.EventType;

import java.util.HashMap;

public class DevEventFactory {
    public static HashMap<EventType, IDevEvent> eventCache = new HashMap<>();

    /**
     * Every type other than switch, refresh and request gets its own DefaultDevEvent, cached under
     * that type. eventType must not be null, because a switch on a null enum throws
     * NullPointerException.
     */
    public static IDevEvent getDevEventByEventType(EventType eventType) {
        IDevEvent devEvent;
        if ((devEvent = eventCache.get(eventType)) != null) {
            return devEvent;
        }
        switch (eventType) {
            case EVENT_SWITCH:
                devEvent = new DevSwitchEvent();
                break;
            case EVENT_REFRESH:
                devEvent = new DevRefreshEvent();
                break;
            case EVENT_REQUEST:
                devEvent = new DevRequestEvent();
                break;
            default:
                devEvent = new DefaultDevEvent();
                break;
        }
        eventCache.put(eventType, devEvent);
        return devEvent;
    }
}
