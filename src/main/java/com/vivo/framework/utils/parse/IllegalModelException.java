package com.vivo.framework.utils.parse;

/**
 * Thrown when a model cannot be parsed. {@link ModelParser} catches
 * and logs it.
 */
public class IllegalModelException extends RuntimeException {

    private static final long serialVersionUID = -8340903566440709502L;

    public IllegalModelException() {
        super();
    }

    public IllegalModelException(String detailMessage) {
        super(detailMessage);
    }

    public IllegalModelException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IllegalModelException(Throwable throwable) {
        // Uses the cause's toString() as the message, so a null cause leaves both message and
        // cause null.
        super(throwable == null ? null : throwable.toString(), throwable);
    }
}
