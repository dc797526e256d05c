package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Message;

/**
 * Per-device client, one per MAC address when obtained through Factory.getClient.
 * The default methods are the other names the app's code calls these operations by; each hands
 * over to the abstract method of the same operation.
 */
public interface IBleClient {
  @Deprecated
  default void onStart() {
  }

  void onConfigChanged(int newState, Factory.Config old);

  void registerConnectionStateChangeCallback(IConnectionStateChangeCallback callback);

  void unregisterConnectionStateChangeCallback(IConnectionStateChangeCallback callback);

  default void addConnectionStateCallback(IConnectionStateChangeCallback callback) {
    registerConnectionStateChangeCallback(callback);
  }

  default void removeConnectionStateCallback(IConnectionStateChangeCallback callback) {
    unregisterConnectionStateChangeCallback(callback);
  }

  default void addConnectionCallback(IConnectionStateChangeCallback callback) {
    registerConnectionStateChangeCallback(callback);
  }

  default void removeConnectionCallback(IConnectionStateChangeCallback callback) {
    unregisterConnectionStateChangeCallback(callback);
  }

  Factory.Config getConfig();

  int getConnectionState();

  void registerNotificationCallback(INotificationCallback callback);

  void unregisterNotificationCallback(INotificationCallback callback);

  default void addNotificationCallback(INotificationCallback callback) {
    registerNotificationCallback(callback);
  }

  default void removeNotificationCallback(INotificationCallback callback) {
    unregisterNotificationCallback(callback);
  }

  boolean connect(ConnectRequest request, IConnectionStateChangeCallback callback);

  boolean disconnect(IConnectionStateChangeCallback callback);

  /** Sends msg; callback (may be null) hears the response or the error code. */
  boolean sendMessage(Message msg, IResponseCallback callback);

  default boolean send(Message msg, IResponseCallback callback) {
    return sendMessage(msg, callback);
  }

  default boolean sendRequest(Message msg, IResponseCallback callback) {
    return sendMessage(msg, callback);
  }

  /** Sends msg without waiting for an answer. */
  boolean sendOneWay(Message msg);

  /** A client that queues nothing cannot take a message back. */
  default boolean cancelMessage(Message msg) {
    return false;
  }

  /** Sends msg and blocks until the answer or an error, for at most timeout milliseconds. */
  Result sendSync(Message msg, long timeout);

  default Result sendAndWait(Message msg, long timeout) {
    return sendSync(msg, timeout);
  }

  int getMaxFrameSize();

  default int getMtu() {
    return getMaxFrameSize();
  }

  /** Frees what the client holds; a client holding nothing has nothing to do. */
  default void release() {
  }
}
