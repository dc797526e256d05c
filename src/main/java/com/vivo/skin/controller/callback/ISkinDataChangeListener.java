package com.vivo.skin.controller.callback;

/**
 * 肌肤数据变化监听
 */
public interface ISkinDataChangeListener {
    /**
     * 数据变化
     *
     * @param type 变化类型，1 为检测报告
     */
    void onDataChanged(int type);

    /**
     * 监听者标识
     */
    int getTag();

    /**
     * 数据增删
     *
     * @param isAdd      true 新增，false 删除
     * @param latitude   数据产生时的纬度（整数化），未知为 0
     * @param longitude  数据产生时的经度（整数化），未知为 0
     * @param sourceType 数据来源，0 本机检测，1 同步
     */
    void onDataUpdated(boolean isAdd, int latitude, int longitude, int sourceType);
}
