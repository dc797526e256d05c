/*
 * Starts and stops scans. The callback passed in identifies the scan to stop.
 */
package com.vivo.health.lib.ble.api;

public interface IScanner {
  boolean startScan(ScanConfig config, IScanCallBack callBack);

  void stopScan(IScanCallBack callBack);
}
