package com.vivo.health.lib.ble.api;

public interface IVersionCheck {
  interface UnsupportVersionCallback {
    void onUnsupportedVersion(int actualVersion, int requiredVersion);
  }
}
