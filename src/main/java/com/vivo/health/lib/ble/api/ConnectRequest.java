/*
 * Connection parameters passed to IBleClient.connect; the class and its Builder hold no fields.
 */
package com.vivo.health.lib.ble.api;

public class ConnectRequest {

  public static class Builder {
  }

}
