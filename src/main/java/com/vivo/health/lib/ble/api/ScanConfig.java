/*
 * Scan settings. pid starts at -1 and is the only field toString prints.
 */
package com.vivo.health.lib.ble.api;

public class ScanConfig {

  public int pid = -1;

  @Override
  public String toString() {
    return "pid:" + pid;
  }
}
