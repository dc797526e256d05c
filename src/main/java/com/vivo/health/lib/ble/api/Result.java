package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Response;

public class Result {
  public int code;
  public Response response;
  /** code as an ErrorCode; set together with code. */
  public ErrorCode errorCode = ErrorCode.SUCCESS;

  public boolean isSuccess() {
    // 0 means no error
    return code == 0;
  }

  @Override
  public String toString() {
    return "error:" + code + " response:" + response;
  }
}
