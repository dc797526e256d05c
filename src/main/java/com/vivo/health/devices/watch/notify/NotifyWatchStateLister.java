/*
 * Callbacks invoked when the watch connects or disconnects.
 */
package com.vivo.health.devices.watch.notify;

public interface NotifyWatchStateLister {
    public void onWatchConnected();
    public void onWatchDisconnected();
}
