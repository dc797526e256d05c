package com.vivo.security;

/**
 * Error of the security SDK with a numeric code: 501 bad input, 503 not initialized, 507 input too
 * large, 520 internal failure.
 */
public class JVQException extends Exception {
    private final int errorCode;

    public JVQException(int errorCode) {
        super("security error " + errorCode);
        this.errorCode = errorCode;
    }

    public JVQException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public JVQException(Throwable cause, int errorCode) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
