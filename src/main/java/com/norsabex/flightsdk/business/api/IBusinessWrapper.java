package com.norsabex.flightsdk.business.api;

import android.app.Application;
import android.location.Location;

import com.norsabex.flightsdk.business.data.EnvironmentConfig;
import com.norsabex.flightsdk.business.ui.NorsabexUiView;

import java.util.List;

/**
 * 定义了 SDK 的核心功能叠加接入的 API 类
 */
public interface IBusinessWrapper {

    /**
     * 业务 SDK 的初始化方法
     *
     * @param application 全局 Context
     */
    void init(Application application);


    void connect();


    void disconnect();


    /**
     * 获取指定类型的业务方 View 对象
     *
     * @param cardId    对应的缓存卡片数据
     * @param viewType  指定的 view 类型
     * @param envConfig 指定的设备解析。
     * @return 返回 NorsabexUiView 对象，该对象为一个 View List，并且携带了排序后的优先级Tag
     */
    NorsabexUiView getUIView(int viewType, String cardId, EnvironmentConfig envConfig);


    /**
     * 插入流程最终调用的方法
     *
     * @param tickets 插入对应业务数据 json 串
     */
    void syncNorsabexNetData(String tickets);


    /**
     * 删除不需要再刷新缓存 view 的流程最终调用的方法
     *
     * @param tickets 需要删除的业务数据
     */
    void deleteSingle(String... tickets);

    void deleteSingle(String tickets, String pnr);


    /**
     * 在地点变化的时候会触发这里的调用
     */
    void onLocationChange(Location location);

    /**
     * 如果能获取到当前的业务 ID，则发起一次查询，查询结果将发送给回调
     *
     * @param callback 回调接口
     * @param cardId   业务id
     */
    void queryBindState(IBindCallback callback, String cardId);

    void bindNorsabex(IBindCallback callback, String cardId);

    void unbindNorsabex(IBindCallback callback, String cardId);


    /**
     * SDKWidget 调用的能力，仅供 SDKWidget 调用
     *
     * @return 所有卡ID
     */
    List<String> queryCardIds(long startTime, long endTime, String departId, String arriveId, String pnrCode);

    /**
     * 仅供 SDKWidget 调用
     *
     * @param requestParams 请求参数
     * @return 返回 json 对应的数据,成功或者异常
     */
    String sendRequest(String requestParams);

    /**
     * 显示卡片
     */
    void refreshUI();

    boolean isNorsabexBind();

    boolean isNorsabexEnabled();

    void disableNorsabex();

    void enableNorsabex(boolean isLogin);

    boolean isShowManualCard(long cardId);
}
