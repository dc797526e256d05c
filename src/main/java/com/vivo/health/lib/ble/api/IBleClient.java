package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * Per-device client, one per MAC address when obtained through Factory.getClient.
 */
public interface IBleClient {
  @Deprecated
  void onStart();

  void onConfigChanged(int newState, Factory.Config old);

  void addConnectionStateCallback(IConnectionStateChangeCallback callback);

  void removeConnectionStateCallback(IConnectionStateChangeCallback callback);

  Factory.Config getConfig();

  int getConnectionState();

  void addNotificationCallback(INotificationCallback callback);

  void removeNotificationCallback(INotificationCallback callback);

  boolean connect(ConnectRequest request, IConnectionStateChangeCallback callback);

  boolean disconnect(IConnectionStateChangeCallback callback);

  boolean sendMessage(Message msg, IResponseCallback callback);

  boolean cancelMessage(Message msg);

  Result sendAndWait(Message msg, long timeout);

  int getMaxFrameSize();
}
