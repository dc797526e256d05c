package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.List;

/**
 * desp 列车提醒能力接口
 */
public interface ITrainAlarmService extends IRailwayBaseService {
  //单个列车提醒
  void setSingleAlarm(CrgecentTrainBean bean, int notifyTimeBefore);
  //多个列车提醒
  void setMultiAlarm(List<CrgecentTrainBean> cardList);
  //取消单个列车提醒
  void cancelSingleAlarm(int conditionTime);
  //取消多个列车提醒
  void cancelMultiAlarm();
}
