/*
 * Host-side abilities the train SDK calls into: page jumps, mode parameters, UI and ROM version
 * queries, business state checks, open id lookup and registration of config-change listeners.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.event.data.JiJianMode;

public interface ICrgtDevAbility {
  //跳转到全部车次页面
  void jumpToScheduleAllActivity(String fromCode,String toCode,String selectDate);
  /**
   * 吉见模式参数
   */
  JiJianMode getJiJianModeParams();

  /**
   * UI版本号
   */
  int queryUIVersion();

  /**
   * 查询业务状态
   */
  boolean queryBusinessState(String businessFlag);

  /**
   * 跳转Hybrid页面
   */
  void jumpToHybrid(String url, String title);

  /**
   * 配置变更监听
   */
  void registerDevConfigChange(IRailwayCallback callback);
  /**
   * Counterpart of registerDevConfigChange, used to remove a callback that was registered earlier.
   */
  void unregisterDevConfigChange(IRailwayCallback callback);

  /**
   * 跳转到微信详情页面
   */
  void jumpCrgtWxDetail(String url);

  /**
   * 获取ROM版本
   */
  float getRomVersion();

  /**
   * 查询openId
   */
  String queryOpenId();
}
