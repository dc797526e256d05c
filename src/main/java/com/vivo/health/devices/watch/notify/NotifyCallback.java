package com.vivo.health.devices.watch.notify;

/**
 * Outcome of the notification access guide.
 */
public interface NotifyCallback {

    /** The user went to the system settings to grant notification access. */
    void onGuidePermissionOpenClick();

    /** Notification access is there and forwarding can be turned on. */
    void onNotifyOpen();
}
