/*
 * Consumes a list of view maps, each of the same type that IViewGenerator returns.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.ui.RailwayUiView;

import java.util.List;
import java.util.Map;

/**
 * desp 视图处理接口
 */
public interface IViewProcessor {
  void processViews(List<Map<String, RailwayUiView>> data);
}
