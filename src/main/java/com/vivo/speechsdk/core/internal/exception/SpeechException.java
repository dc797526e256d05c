package com.vivo.speechsdk.core.internal.exception;

/** An error of the SDK on this phone, with its code (see SpeechCoreErrorCode). */
public class SpeechException extends RuntimeException {
    private final int code;
    private final String msg;

    public SpeechException(int code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
