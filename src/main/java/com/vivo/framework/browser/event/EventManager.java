/*
 * Looks up JS event handlers by name in a static map and never returns null.
 */
package com.vivo.framework.browser.event;

import android.support.annotation.NonNull;

import java.util.HashMap;

public class EventManager {
    private static final HashMap<String, Event> events = new HashMap<>();

    private EventManager() {

    }

    public static EventManager getInstance() {
        // Holder is loaded only on the first getInstance call, which gives lazy, thread-safe
        // creation without locks.
        return Holder.instance;
    }

    public Event getEvent(@NonNull String eventName) {
        Event ret = events.get(eventName);
        if (ret == null) {
            // Each miss builds a fresh UnknownEvent.
            return new UnknownEvent();
        }
        return ret;
    }

    static class Holder {
        private static final EventManager instance = new EventManager();

        private Holder() {
        }
    }
}
