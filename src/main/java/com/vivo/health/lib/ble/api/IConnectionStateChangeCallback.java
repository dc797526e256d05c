package com.vivo.health.lib.ble.api;

/**
 * Told when a client's link state changes. Clients report the state as an int (0 connected,
 * 1 connecting, -1 disconnecting, -2 disconnected); it is handed on to
 * onConnectionStateChange(IBleClient, STATE), with no client, for callbacks that take the state
 * that way.
 */
public interface IConnectionStateChangeCallback {

  enum STATE {
    STATE_CONNECTED(0),
    STATE_CONNECTING(1),
    STATE_DISCONNECTING(-1),
    STATE_DISCONNECTED(-2);

    public final int code;

    STATE(int code) {
      this.code = code;
    }

    /** The state of an int code; an unknown code counts as disconnected. */
    public static STATE fromCode(int code) {
      for (STATE state : values()) {
        if (state.code == code) {
          return state;
        }
      }
      return STATE_DISCONNECTED;
    }
  }

  default void onConnectionStateChange(int newState) {
    onConnectionStateChange(null, STATE.fromCode(newState));
  }

  default void onConnectionStateChange(IBleClient client, STATE state) {
  }
}
