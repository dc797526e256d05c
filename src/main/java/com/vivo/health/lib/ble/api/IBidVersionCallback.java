package com.vivo.health.lib.ble.api;

/**
 * A message that exists in several versions of its business; tells which version it is.
 */
public interface IBidVersionCallback {

    int getModuleBidVersion();
}
