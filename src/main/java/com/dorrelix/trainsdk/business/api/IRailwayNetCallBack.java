/*
 * Callback for a network request result, where both outcomes carry the request id.
 */
package com.dorrelix.trainsdk.business.api;

/**
 * 铁路数据请求回调
 */
public interface IRailwayNetCallBack {
    void onSuccess(int requestId, String backInfo);

    void onFailed(int requestId, String errorCode);
}
