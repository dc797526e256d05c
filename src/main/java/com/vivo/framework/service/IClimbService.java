/*
 * Declares a router-provided service for stair-climbing data. Callers start a sync with a listener
 * that gets either success or a failure message, and can register to hear when climbing data
 * changes. Device data comes in as today's activities or as health points. Readers can query a
 * height for a day start, records for a millisecond range, and several support and enable flags.
 */
package com.vivo.framework.service;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.vivo.framework.bean.SportTodayActivity_Climb;
import com.vivo.health.lib.router.physical.ClimbHealthPoint;

import java.util.List;

public interface IClimbService extends IProvider {


    /**
     * 同步数据回调
     */
    interface OnSyncClimbListener {


        /**
         * 成功
         */
        void onSuccess();

        /**
         * 失败
         */
        void onFailed(String msg);

    }


    interface OnClimbHeightChangeListener {


        /**
         * 攀楼数据发生变化
         */
        void onClimbChange();

    }



    /**
     * 同步数据
     */
   void syncClimbData(OnSyncClimbListener listener);
   void registerClimbChangeListener(OnClimbHeightChangeListener listener);
   void stopClimbSync();

    /**
     * 更新设备今日攀楼活动数据
     */
    void updateTodayClimbActivities(List<SportTodayActivity_Climb> climbs);
    void clearClimbData();
    boolean hasClimbData();
    float getClimbHeight(long dayStart);


    /**
     * 查询攀楼记录
     * @param start 开始时间（毫秒）
     * @param end 结束时间（毫秒）
     */
    Object queryClimbRecords(long start, long end);
    /**
     * 刷新攀楼数据
     */
    void refreshClimbData();

    /**
     * 保存设备攀楼数据
     */
    void saveClimbPoints(List<ClimbHealthPoint> climbRecords);
    /**
     * 是否支持攀楼
     */
    boolean isClimbSupported();
    /**
     * 攀楼总开关
     */
    boolean isClimbEnabled();


    /**
     * Nothing declared in this interface takes this listener; the sync method takes
     * OnSyncClimbListener instead.
     */
    interface OnDataSyncListener {
        void onSyncStart();
        void onCompleted();
    }

    /**
     * 是否连接了支持攀楼的设备
     */
    boolean isClimbConnected();

}
