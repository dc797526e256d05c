/*
 * Callback for a token request result, where both outcomes carry the integer request id.
 */
package com.dorrelix.trainsdk.business.api;

/**
 * desp tokenCallback
 */
public interface ITokenCallback {
  void callbackFailure(int requestId, String errorCode);
  void callbackSuccess(int requestId, String json);
}
