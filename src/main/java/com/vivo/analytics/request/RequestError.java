/*
 * Carries the integer outcome code handed to listeners on failure; only code 0 also gets a fixed
 * network-error message.
 */
package com.vivo.analytics.request;

public final class RequestError {
    private int errorCode = -1;
    private int errorSubcode = -1;
    private String message = null;

    public RequestError(int code) {
        this.errorCode = code;
        if (this.errorCode == 0) {
            this.message = "网络异常";
        }
    }

    public final int getErrorCode() {
        return this.errorCode;
    }
}
