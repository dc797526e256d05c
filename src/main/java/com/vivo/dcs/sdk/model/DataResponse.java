/*
 * Response to a data request that adds route, request ID, operation and extra fields to the code
 * and message inherited from Response. The constructor is private, so instances come only from
 * Builder, where any unset field stays 0 or null.
 */
package com.vivo.dcs.sdk.model;

public class DataResponse extends Response {
    public int routeCode;
    public String requestId;
    public int oper;
    public int extraFlag;
    public String extraText;
    public int extraCode;


    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getExtraCode() {
        return extraCode;
    }

    @Override
    public String toString() {
        // Colon-separated for logs. For example, a timeout for route 1000001, request "r1" and
        // operation 3 gives 1000001:r1:3:2001:request time out. The extra fields are left out.
        return routeCode + ":" + requestId + ":" + oper + ":" + code + ":" + message;
    }

    private DataResponse(int routeCode, String requestId, int oper, int code, int extraCode, int extraFlag, String extraText, String message) {
        this.routeCode = routeCode;
        this.oper = oper;
        this.code = code;
        this.extraFlag = extraFlag;
        this.extraText = extraText;
        this.message = message;
        this.extraCode = extraCode;
        this.requestId = requestId;
    }


    /**
     * Each setter returns the same Builder for chaining. build can be called more than once and
     * copies the current values each time.
     */
    public static class Builder {
        public int routeCode;
        public String requestId;
        public int oper;
        public int code;
        public int extraCode;
        public int extraFlag;
        public String extraText;
        public String message;

        public DataResponse build() {
            return new DataResponse(routeCode, requestId, oper, code, extraCode, extraFlag, extraText, message);
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setExtraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setOper(int oper) {
            this.oper = oper;
            return this;
        }

        public Builder setExtraFlag(int extraFlag) {
            this.extraFlag = extraFlag;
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

        public Builder setExtraCode(int extraCode) {
            this.extraCode = extraCode;
            return this;
        }
    }
}
