/*
 * Manages the list of train ticket beans. It builds a bean from ticket JSON plus a recognizeId and
 * type, then adds, sorts, replaces the whole list, deletes by recognizeId or clears. getTrainData
 * exposes the list these operations act on.
 */
package com.vivo.railwaysdk.business.api;

import android.content.Context;

import com.vivo.railwaysdk.business.data.ChinaRailwayBean;

import java.util.List;

public interface IDataProcessor {
    /**
     * 添加一个车次卡片对象
     * @param train
     */
    void addData(ChinaRailwayBean train);

    /**
     * 封装成ChinaRailwayBean对象
     *
     * @return ChinaRailwayBean对象
     */
    ChinaRailwayBean createTrainBean(String trainTicketJson, String recognizeId, String type, Context context);

    /**
     * 排序车票列表
     */
    void sortData(List<ChinaRailwayBean> beans);

    /**
     * 用传入的集合更新所有车票
     */
    void updateAllDatas(List<ChinaRailwayBean> trainList);

    List<ChinaRailwayBean> getTrainData();

    /**
     * 用传入的recognizeId数组移除车票
     * @param recognizeIds 车票标识符数组
     */
    void deleteDataOrSuperx(String... recognizeIds);

    /**
     * 清空车次卡片
     */
    void clearData();

}
