package com.vivo.health.lib.bt;

/**
 * Switches of the classic Bluetooth channel's logging.
 */
public class BtLogConfig {

    /** Logs the socket traffic of the file channel. */
    public static volatile boolean socketLogEnabled;
}
