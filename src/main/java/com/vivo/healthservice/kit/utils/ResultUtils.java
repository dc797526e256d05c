/*
 * Maps result codes to messages and wraps them in CallResult objects. The three-argument
 * buildResult prefers the service's message and falls back to getMessage only when it is null.
 * Codes 0, -120 and -122 have their own text; any other code gets a generic one, for example -5
 * gives "error -5".
 */
package com.vivo.healthservice.kit.utils;

import com.vivo.healthservice.kit.CallResult;
import com.vivo.healthservice.kit.bean.dbOperation.RequestData;

/**
 * Builds call results from the health service's result codes, and hands out request objects.
 */
public final class ResultUtils {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_SERVICE_NOT_CONNECTED = -120;
    public static final int CODE_REMOTE_EXCEPTION = -122;

    private ResultUtils() {
    }

    public static String getMessage(int code) {
        switch (code) {
            case CODE_SUCCESS:
                return "success";
            case CODE_SERVICE_NOT_CONNECTED:
                return "health service not connected";
            case CODE_REMOTE_EXCEPTION:
                return "remote call failed";
            default:
                return "error " + code;
        }
    }

    public static <T> CallResult<T> buildResult(int code) {
        return new CallResult<>(code, getMessage(code), null);
    }

    public static <T> CallResult<T> buildResult(int code, T data) {
        return new CallResult<>(code, getMessage(code), data);
    }

    public static <T> CallResult<T> buildResult(int code, String msg, T data) {
        return new CallResult<>(code, msg == null ? getMessage(code) : msg, data);
    }

    /**
     * Each request comes from RequestData.obtain; BaseController closes it once the call has
     * ended.
     */
    public static RequestData getRequestData() {
        return RequestData.obtain();
    }
}
