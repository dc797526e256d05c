package com.vivo.health.lib.ble.api;

import com.vivo.health.lib.ble.api.message.Response;

/**
 * Answer to one request. Clients report a failure through onError(int), with one of ErrorCode's
 * codes; it is handed on to onFailure(int) and onError(ErrorCode), so an implementation may take
 * the failure under any of the three.
 */
public interface IResponseCallback {
  void onResponse(Response msg);

  default void onError(int errorCode) {
    onFailure(errorCode);
    onError(ErrorCode.fromCode(errorCode));
  }

  default void onFailure(int errorCode) {
  }

  default void onError(ErrorCode errorCode) {
  }
}
