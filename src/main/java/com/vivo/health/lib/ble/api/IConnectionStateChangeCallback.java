package com.vivo.health.lib.ble.api;

public interface IConnectionStateChangeCallback {
  void onConnectionStateChange(int newState);
}
