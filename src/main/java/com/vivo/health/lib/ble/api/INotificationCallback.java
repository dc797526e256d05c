/*
 * Callback registered on an IBleClient; each call hands over one Message.
 */
package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Message;

public interface INotificationCallback {

  void onNotificationCallback(Message msg);
}
