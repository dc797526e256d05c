package com.vivo.aisdk.exception;

/** A failed server exchange with its SDK error code (12001-12008 for network failures). */
public class ServerErrorException extends RuntimeException {
    private final int code;

    public ServerErrorException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
