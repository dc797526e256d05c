/*
 * Single-method listener that receives a business event type plus an extra string.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.common.BusinessType;

/**
 * desp 铁路业务事件通知回调
 */
public interface IRailwayCallback {
  void onEvent(BusinessType eventType, String ext);
}
