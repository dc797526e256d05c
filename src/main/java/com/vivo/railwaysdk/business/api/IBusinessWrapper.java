package com.vivo.railwaysdk.business.api;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.vivo.railwaysdk.business.data.RailwayEnvironmentConfig;
import com.vivo.railwaysdk.business.ui.ChinaRailwayUiView;

/**
 * Entry point a host uses for one business type, covering connection, ticket data, bind state and
 * widget views. In the assistant implementation, getUIView builds only sizes 42 and 22. Any other
 * size, an unknown recognizeId, a non-ASSISTANT type or an unbound railway gives null.
 */
public interface IBusinessWrapper {
    /**
     * 初始化
     * @param context 上下文对象
     */
    void init(Application context);

    /**
     * 连接服务
     */
    void connect();

    /**
     * 断开服务
     */
    void disconnect();

    /**
     * 发送消息
     *
     * @param bundle 消息bundle
     */
    void sendBundle(Bundle bundle);

    /**
     * 删除车次数据
     * @param singleId 要删除的ChinaRailwayBean的id
     */
    void deleteData(String... singleId);

    /**
     * 当前是否绑定过中铁
     * @return 是否绑定过
     */
    boolean isBoundItOnceBefore();

    /**
     * 当前是否开启中铁
     * @return 是否开启
     */
    boolean isChinaRailwayEnabled();

    /**
     * 获取指定尺寸和车次标识的uiview
     * @return uiview
     */
    ChinaRailwayUiView getUIView(int widgetSize, String recognizeId, RailwayEnvironmentConfig environmentConfig);

    /**
     * The assistant wrapper passes nowTime, together with its current train list, to
     * ChinaRailwayController.
     */
    boolean isShowOldTrainCard(long nowTime);

    /**
     * 设置是否开启展示车次卡片
     * @param isEnable 是否开启
     */
    void setRailwayEnabled2(boolean isEnable);

    /**
     * 是否绑定
     * @return true：已绑定；false：未绑定；
     */
    boolean isRailwayBound2();

    /**
     * 刷新UI
     */
    void refreshUI();

    /**
     * 通知来源
     * @param source 来源
     */
    void notifySource(String source);

    /**
     * 更新AuthCode
     */
    void updateAuthCode2(String openId);

    /**
     * 是否有缓存
     * @return true：有缓存；false：无缓存；
     */
    boolean hasBindCache2();

    /**
     * 查询绑定状态
     * @param callback 绑定的回调
     */
    void queryRailwayBindState(IBindCallback callback);

    /**
     * 更新绑定状态
     * @param bindState 绑定状态
     */
    void updateBindState(boolean bindState);

    /**
     * 更新位置
     * @param locationData 位置
     */
    void updateLocation(Location locationData);

    /**
     * 中铁是否可用
     * @return true：可用；false：不可用；
     */
    boolean isChinaRailwayAvailable();

    /**
     * 解绑铁路
     */
    void unbindRailway(IBindCallback callback);
}
