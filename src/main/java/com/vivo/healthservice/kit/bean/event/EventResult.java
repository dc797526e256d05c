package com.vivo.healthservice.kit.bean.event;

/**
 * The health service's answer to an event: the event it concerns and whether it was accepted.
 */
public final class EventResult {
    private final String eventName;
    private final boolean accepted;

    public EventResult(String eventName, boolean accepted) {
        this.eventName = eventName;
        this.accepted = accepted;
    }

    public String getEventName() {
        return eventName;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public String toString() {
        return "EventResult{eventName='" + eventName + "', accepted=" + accepted + '}';
    }
}
