package com.vivo.speechsdk.core.internal.exception;

/** An error the speech server reported, with the server's code. */
public class ServerRemoteException extends RuntimeException {
    private final int code;
    private final String msg;

    public ServerRemoteException(int code, String msg) {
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
