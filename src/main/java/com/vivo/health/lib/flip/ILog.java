package com.vivo.health.lib.flip;

/**
 * Logging used by the flip (sleep) module; returns what the platform log returns.
 */
public interface ILog {

    int d(String tag, String msg);

    int d(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);
}
