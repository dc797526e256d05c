/*
 * Base of a chain of event handlers, where each handler keeps one successor and the base onEvent
 * forwards the raw JSON to it. Subclasses decide in onIntercept whether they own a message and
 * parse it into the shared mEventData through jsonToBean.
 */
package com.dorrelix.trainsdk.event.factory;

import android.content.Context;

import com.dorrelix.trainsdk.event.data.EventData;

abstract class DevAbstractEvent implements IDevEvent {

    public static final String TAG = "DevAbstractEvent";

    private IDevEvent nextEvent;
    public EventData mEventData;

    public DevAbstractEvent() {

    }

    public abstract boolean onIntercept(String data);

    @Override
    public void onEvent(String jsonMsg,Context context) {
        if(nextEvent != null) {
            nextEvent.onEvent(jsonMsg,context);
        }
    }

    public abstract EventData jsonToBean(String json);

    @Override
    public IDevEvent setNext(IDevEvent nextEvent) {
        this.nextEvent = nextEvent;
        return nextEvent;
    }
}
