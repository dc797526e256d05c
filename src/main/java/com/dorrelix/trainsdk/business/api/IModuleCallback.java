/*
 * Callbacks the module uses to report auth and enable state, generated views, exceptions, service
 * connection changes and data reports.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.data.DataReportBean;
import com.dorrelix.trainsdk.business.ui.RailwayUiView;

import java.util.List;
import java.util.Map;

public interface IModuleCallback {
  void callbackAuthState(boolean isAuth);

  /**
   * Each list entry is a map from string keys to views.
   */
  void callbackViews(List<Map<String, RailwayUiView>> views);

  void callbackException(int eventId, Exception e);

  //铁路服务状态回调
  void callbackEnableState(boolean state);

  /**
   * 连接断开回调
   */
  void callbackConnectDie();

  void callbackServiceConnected();

  void callbackServiceDisconnect();

  void callbackDataReport(DataReportBean dataReport);
}
