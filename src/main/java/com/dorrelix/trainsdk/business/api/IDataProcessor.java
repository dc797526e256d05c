/*
 * Contract for parsing, sorting, storing and updating the list of train card data.
 */
package com.dorrelix.trainsdk.business.api;

import com.dorrelix.trainsdk.business.data.CrgecentTrainBean;

import java.util.List;

/**
 * desp 卡片数据处理与更新接口
 */
public interface IDataProcessor {
  void updateAllDatas(List<CrgecentTrainBean> trainDatas);
  void clearData();
  void sortData(List<CrgecentTrainBean> trainList);
  /**
   * Takes varargs, so a single call can pass zero, one or several card ids.
   */
  void deleteDataOrSuperx(String... cardIds);
  void addOrUpdateData(CrgecentTrainBean bean);
  List<CrgecentTrainBean> parseData(String json);
  List<CrgecentTrainBean> getTrainData();
}
