/*
 * Unchecked exception that pairs a long error code with its message; the three negative constants
 * are the codes for a null parameter, no network and unaccepted agreement.
 */
package com.vivo.framework.network.exception;

public class VException extends RuntimeException {

    public static final int ERROR_PARAMS_NULL = -1000;
    /**
     * 网络不可用
     */
    public static final int ERROR_NET_DISABLE = -1001;

    /**
     * 用户未同意协议
     */
    public static final int ERROR_AGREEMENT_NO = -1002;
    /**
     * Stays 0 unless the constructor sets it; int codes widen into this long field.
     */
    long errorCode = 0;

    public VException(long code, String msg) {
        super(msg);
        errorCode = code;
    }

    public long getErrorCode() {
        return errorCode;
    }


    public static final String ERROR_NET_DISABLE_STR = "请检查网络";
}
