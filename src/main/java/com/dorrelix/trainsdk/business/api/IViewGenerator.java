/*
 * Turns a single train bean into a map of string keys to RailwayUiView objects.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;

import java.util.Map;

/**
 * desp 视图生成器
 */
public interface IViewGenerator{
  Map<String, RailwayUiView> generateView(CrgecentTrainBean trainBean);
}
