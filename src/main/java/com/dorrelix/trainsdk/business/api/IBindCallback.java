/*
 * Callback that reports the result of a bind-state query, or a failure message.
 */
package com.dorrelix.trainsdk.business.api;

/**
 * desp 绑定解绑结果
 */
public interface IBindCallback {
  //回调绑定状态
  void callbackState(boolean bindState, String trainCount);
  void callbackFailure(String message);
}
