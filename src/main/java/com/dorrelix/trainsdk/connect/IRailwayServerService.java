/*
 * Server-side contract for the railway service. callbackData pushes a string to the bound clients,
 * and the controller pair sets or clears the IServerController that answers client queries.
 */
package com.dorrelix.trainsdk.connect;

import com.dorrelix.trainsdk.business.api.IRailwayBaseService;
import com.dorrelix.trainsdk.business.api.IServerController;

public interface IRailwayServerService extends IRailwayBaseService {

    /**
     * 回调数据
     */
    String callbackData(String data);

    /**
     * 注册控制器
     */
    void registerController(IServerController iServerController);

    /**
     * 注销控制器
     */
    void unRegisterController();
}
