/*
 * A checked exception that adds an int error code to the usual message and cause; the code sits in
 * a public field and getCode returns it.
 */
package com.vivo.wallet.pay;

public class CommonException extends Exception {
    private static final long serialVersionUID = -6061895332539989780L;

    public int code;

    public CommonException(int code, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public CommonException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    /**
     * Message and cause stay null here.
     */
    public CommonException(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    @Override
    public String getLocalizedMessage() {
        return super.getLocalizedMessage();
    }
}
