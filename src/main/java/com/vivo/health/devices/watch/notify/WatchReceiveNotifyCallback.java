package com.vivo.health.devices.watch.notify;

/**
 * Answer to the question whether the watch should receive the phone's notifications.
 */
public interface WatchReceiveNotifyCallback {

    void onReceiveNotifyOpen();

    void onCancel();
}
