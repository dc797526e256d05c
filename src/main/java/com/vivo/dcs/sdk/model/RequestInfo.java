/*
 * Record of one pending request: its route code, operation, request ID and result callback. The
 * private constructor forces creation through Builder, yet the fields are public and can still
 * change after build.
 */
package com.vivo.dcs.sdk.model;

import com.vivo.dcs.sdk.inter.oper.ISystemDataOperCallBack;

public class RequestInfo {
    public int routeCode;
    public int oper;
    public String requestId;
    public ISystemDataOperCallBack callback;

    public ISystemDataOperCallBack getCallback() {
        return callback;
    }

    public int getOper() {
        return oper;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getRouteCode() {
        return routeCode;
    }


    private RequestInfo(int routeCode, int oper, String requestId, ISystemDataOperCallBack callback) {
        this.routeCode = routeCode;
        this.oper = oper;
        this.requestId = requestId;
        this.callback = callback;
    }

    /**
     * Setters chain and may be called in any order. Fields left unset are 0 or null, and a null
     * callback makes DataOperManager skip the response for that request.
     */
    public static class Builder {
        public int routeCode;
        public int oper;
        public String requestId;
        public ISystemDataOperCallBack callback;

        public Builder() {
        }

        public RequestInfo build() {
            return new RequestInfo(routeCode, oper, requestId, callback);
        }

        public Builder setCallback(ISystemDataOperCallBack callback) {
            this.callback = callback;
            return this;
        }

        public Builder setOper(int oper) {
            this.oper = oper;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setRouteCode(int routeCode) {
            this.routeCode = routeCode;
            return this;
        }

    }
}
