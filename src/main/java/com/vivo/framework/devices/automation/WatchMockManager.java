package com.vivo.framework.devices.automation;

/**
 * Helpers for flows that poll a watch or a service: waits without letting an interrupt escape.
 */
public class WatchMockManager {

    private WatchMockManager() {
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
