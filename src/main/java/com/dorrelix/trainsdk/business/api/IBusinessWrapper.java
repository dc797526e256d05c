package com.dorrelix.trainsdk.business.api;

import android.app.Application;
import android.location.Location;

import java.util.List;

/**
 * 铁路业务包装
 */

public interface IBusinessWrapper {
  //业务包装初始化
  void init(Application application);
  //连接铁路主业务
  void connect();
  //更新绑定状态
  void updateBindState(boolean bindState);
  //断开铁路主业务
  void disconnect();
  //铁路数据同步
  void syncRailwayNetData();
  //删除数据
  void deleteData(String... cardIds);
  //ui显示刷新
  void refreshUI();
  //位置变化
  void onLocationChange(Location location);
  //设置铁路服务授权状态
  void enableRailway(boolean isAuth);
  //铁路服务授权状态
  boolean isRailwayEnabled();
  //发送请求
  String sendRequest(String url);
  //是否展示老乘车卡片
  boolean isShowOldTrainCard(long startTime);
  //查询铁路服务绑定状态
  void queryBindState(IBindCallback bindCallback);
  //获取对应行程数据
  List<String> queryCardIds(long startTime, long endTime, String startStation, String endStation, String trainNo);
  //解绑铁路服务
  void unbindRailway(IBindCallback bindCallback);
  //铁路是否绑定
  boolean isRailwayBind();
  //铁路是否可用
  boolean isRailwayAvaiable();
}
