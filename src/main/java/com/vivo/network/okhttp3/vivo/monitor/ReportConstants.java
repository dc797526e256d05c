package com.vivo.network.okhttp3.vivo.monitor;

/**
 * Values of the capture records.
 */
public final class ReportConstants {
    /** A yes/no field before it is set. */
    public static final boolean DEFAULT_BOOL = false;

    private ReportConstants() {
    }
}
