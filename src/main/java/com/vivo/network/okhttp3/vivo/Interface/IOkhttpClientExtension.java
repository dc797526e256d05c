package com.vivo.network.okhttp3.vivo.Interface;

import com.vivo.network.okhttp3.OkHttpClient;

import org.chromium.net.CronetEngine;

/**
 * The vivo settings of a client builder.
 */
public interface IOkhttpClientExtension {
    /** Turns on the vivo layer: its DNS strategy, retries and monitoring. */
    OkHttpClient.Builder setEnabled(boolean enabled);

    OkHttpClient.Builder setCronetEngine(CronetEngine cronetEngine);

    /** Timeout of the whole call, in seconds. */
    OkHttpClient.Builder setTimeout(int seconds);
}
