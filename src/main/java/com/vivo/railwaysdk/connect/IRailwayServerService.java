/*
 * Extends the base service for the server side with a callback-data lookup by business name and a
 * controller setter.
 */
package com.vivo.railwaysdk.connect;

import com.vivo.railwaysdk.business.api.IRailwayBaseService;
import com.vivo.railwaysdk.business.api.IServerController;

/**
 * 处理服务端相关功能使用的接口定义
 */
public interface IRailwayServerService extends IRailwayBaseService {
    String callbackData(String businessName);

    void setServerController(IServerController serverController);
}
