/*
 * Plain holder for one local operation: route code, operation type, data URI, request parameters,
 * request ID and the callback that receives the result. The public fields are set either directly
 * after the no-argument constructor or all at once through the six-argument constructor.
 */
package com.vivo.dcs.sdk.model;

import com.vivo.dcs.sdk.inter.oper.ISystemDataOperCallBack;

public class ClientOperRequest {
    public int routeCode;
    public int oper;
    public String uri;
    public String requestParams;
    public String requestId;
    public ISystemDataOperCallBack callback;

    public ClientOperRequest() {
    }

    public int getOper() {
        return oper;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRequestParams() {
        return requestParams;
    }

    public int getRouteCode() {
        return routeCode;
    }

    public ISystemDataOperCallBack getCallback() {
        return callback;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Leaves out the callback, so logging a request does not print the listener object.
     */
    @Override
    public String toString() {
        return "ClientOperRequest{" +
                "routeCode=" + routeCode +
                ", oper=" + oper +
                ", uri='" + uri + '\'' +
                ", requestParams='" + requestParams + '\'' +
                ", requestId='" + requestId + '\'' +
                '}';
    }

    public ClientOperRequest(int routeCode, int oper, String uri, String requestParams, String requestId, ISystemDataOperCallBack callback) {
        this.routeCode = routeCode;
        this.oper = oper;
        this.uri = uri;
        this.requestParams = requestParams;
        this.requestId = requestId;
        this.callback = callback;
    }
}
