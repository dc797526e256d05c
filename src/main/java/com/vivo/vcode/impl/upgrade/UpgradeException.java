package com.vivo.vcode.impl.upgrade;

/**
 * Failure of an upgrade step. Codes: 2 socket, 3 storage full, 4 I/O, 5 cancelled or
 * interrupted, 6 unknown, 7 bad arguments, 8 file not found.
 */
public class UpgradeException extends RuntimeException {
    private final int code;

    public UpgradeException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
