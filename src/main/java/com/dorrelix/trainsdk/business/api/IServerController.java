package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.List;

/**
 * desp 对外暴露业务能力接口
 */
public interface IServerController {
  //查询铁路服务绑定状态
  void queryBindState(String phone, IBindCallback bindCallback);
  //解绑铁路服务
  void unbindRailway(IBindCallback bindCallback);
  //获取所有数据
  List<CrgecentTrainBean> queryAllDatas();
  //铁路数据同步
  void pullRailwayData();
  //删除单个数据
  void deleteData(String cardId);
  //铁路是否绑定
  boolean isRailwayBound();
  //铁路是否可用
  boolean isRailwayEnabled();

}
