package com.norsabex.flightsdk.business.api;

import com.norsabex.flightsdk.event.data.JiJianMode;

/**
 * 表示设备的外部依赖能力接口类型
 */
public interface IDevAbility {

    /**
     * 跳转到指定的日程管理页面
     *
     * @param flightNo   需要跳转的机票信息
     * @param calendarId 机票的日程 id
     * @param tag        用来区分是从哪个页面跳过去的
     */
    void jumpToScheduleAllActivity(String flightNo, String calendarId, String tag);

    /**
     * 设备下载 Norsabex
     */
    void downloadNorsabex();

    /**
     * 获取 Norsabex 相关的配置
     *
     * @return 返回 JiJianMode 配置
     */
    JiJianMode getJiJianModeParams();

    /**
     * 查询 ui 的版本
     */
    int queryUIVersion();

    /**
     * 查询设备的设备 ID，规定:必须是一个工厂清除不了的 ID 值
     */
    String queryDevId();

    /**
     * 注册监听设备的配置变化
     *
     * @param callback 回调接口
     */
    void registerDevConfigChange(INorsabexCallback callback);

    /**
     * 注销监听设备的配置变化
     *
     * @param callback 回调接口
     */
    void unregisterDevConfigChange(INorsabexCallback callback);


    /**
     * 如果 ROM 的版本大于1.4
     */
    boolean isAboveRom14Version();

    /**
     * 查询 ROM 版本
     */
    float queryRomVersion();
}
