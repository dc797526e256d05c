/*
 * Receives scan results. Through Factory's scanner, each address arrives once per scan.
 */
package com.vivo.health.lib.ble.api;

public interface IScanCallBack {
  void onScanResult(VivoScanRecord result);
}
