/*
 * Request that sends caller-supplied bytes as its payload, with ids taken from getBid and getCid.
 * toPayload returns null until setPayload is called.
 */
package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Request;

public class RawRequestMessage extends Request {
  private byte[] payload;

  public void setPayload(byte[] payload) {
    this.payload = payload;
  }

  @Override
  public int getBusinessId() {
    return getBid();
  }

  @Override
  public int getCommandId() {
    return getCid();
  }

  @Override
  public byte[] toPayload() {
    return this.payload;
  }

  @Override
  public void parsePayload(byte[] payload) {
  }
}
