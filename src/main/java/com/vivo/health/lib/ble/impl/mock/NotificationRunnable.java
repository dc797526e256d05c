/*
 * Delivers message to the client's dispatchNotification when run; both fields must be set before
 * it is posted.
 */
package com.vivo.health.lib.ble.impl.mock;

import com.vivo.health.lib.ble.api.message.Message;

class NotificationRunnable implements Runnable {

    Message message;
    MockBleClient client;

    @Override
    public void run() {
        client.dispatchNotification(message);
    }
}
