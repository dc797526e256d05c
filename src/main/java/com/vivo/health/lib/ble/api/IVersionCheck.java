package com.vivo.health.lib.ble.api;

public interface IVersionCheck {
  /** Protocol version of the connected device; 0 until it is known. */
  int getProtocolVersion();

  interface UnsupportVersionCallback {
    void onUnsupportedVersion(int actualVersion, int requiredVersion);
  }
}
