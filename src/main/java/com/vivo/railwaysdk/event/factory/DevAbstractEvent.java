/*
 * Base for chained event handlers: onEvent forwards the raw JSON to nextEvent when one is set and
 * otherwise does nothing. Subclasses store their latest parse result in eventData before deciding
 * whether to forward.
 */
package com.vivo.railwaysdk.event.factory;

import android.content.Context;

import com.vivo.railwaysdk.event.data.EventData;

abstract class DevAbstractEvent implements IDevEvent {

    public IDevEvent nextEvent;
    public EventData eventData;

    public DevAbstractEvent() {}

    public IDevEvent setNextEvent(IDevEvent nextEvent) {
        this.nextEvent = nextEvent;
        return this.nextEvent;
    }

    @Override
    public void onEvent(String eventData, Context context) {
        if (nextEvent != null) {
            nextEvent.onEvent(eventData, context);
        }
    }

}
