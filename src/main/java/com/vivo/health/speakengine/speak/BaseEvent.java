package com.vivo.health.speakengine.speak;

/**
 * Base of the events the speak state machine handles; states tell events apart by their type.
 */
public class BaseEvent {

    /**
     * Name of the event for logs and listeners: the simple name of its class (for example
     * "StartSpeakEvent").
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public String toString() {
        return getName();
    }
}
