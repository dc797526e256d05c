package com.vivo.health.lib.ble.api;

/**
 * Results of sending a message to the watch, with the numeric codes the link reports.
 */
public enum ErrorCode {
    SUCCESS(0),
    /** The link is not connected. */
    ERROR_NOT_CONNECTED(100),
    /** No response came in time. */
    ERROR_TIMEOUT(200),
    /** The link is not ready to send (no codec or executor yet). */
    ERROR_NOT_READY(400),
    /** The message was cancelled before it was sent. */
    ERROR_CANCELED(800),
    /** The connected device does not support the message's business id. */
    ERROR_UNSUPPORT_BID(900),
    /** The mock client's simulated failure. */
    ERROR_MOCK(10000),
    ERROR_UNKNOWN(-1);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The constant for a numeric code; ERROR_UNKNOWN where none matches. */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return ERROR_UNKNOWN;
    }

    /** Readable form of a numeric code, for example "ERROR_TIMEOUT(200)". */
    public static String toErrorCodeStr(int code) {
        return fromCode(code).name() + "(" + code + ")";
    }
}
