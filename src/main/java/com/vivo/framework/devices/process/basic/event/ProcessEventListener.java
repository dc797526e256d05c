package com.vivo.framework.devices.process.basic.event;

/**
 * Receives events posted to this process by {@link ProcessEventManager}.
 */
public interface ProcessEventListener {
    /**
     * @param action the event
     * @param bundle the value sent with it, or null
     */
    void onEvent(String action, Object bundle);
}
