package com.vivo.health.deviceRpcSdk.data;

/**
 * The answer of an app to a {@link Request}: a result code (0 for success) and its data.
 */
public class Response {

    private final String requestId;
    private final int code;
    private final String data;

    public Response(String requestId, int code, String data) {
        this.requestId = requestId;
        this.code = code;
        this.data = data;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{requestId=" + requestId + ", code=" + code + ", data=" + data + "}";
    }
}
