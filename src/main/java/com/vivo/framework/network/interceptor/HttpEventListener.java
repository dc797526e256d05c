/*
 * Logs how long each HTTP call took, or how long it ran before it failed. FACTORY gives every call
 * its own listener, so the callStartNanos set in callStart belongs to that one call.
 */
package com.vivo.framework.network.interceptor;

import com.vivo.framework.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Times each HTTP call from start to end and logs its duration, or its failure.
 */
public class HttpEventListener extends EventListener {
    private static final String TAG = "HttpEventListener";

    public static final EventListener.Factory FACTORY = call -> new HttpEventListener();

    private long callStartNanos;

    @Override
    public void callStart(Call call) {
        callStartNanos = System.nanoTime();
    }

    @Override
    public void callEnd(Call call) {
        // Only the encoded path is logged, without host or query.
        LogUtils.d(TAG, call.request().url().encodedPath() + " took " + elapsedMs() + " ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        LogUtils.w(TAG, call.request().url().encodedPath() + " failed after " + elapsedMs() + " ms: " + ioe);
    }

    private long elapsedMs() {
        // Nanoseconds are truncated to whole milliseconds: 2,500,000 ns elapsed gives 2 ms.
        return (System.nanoTime() - callStartNanos) / 1_000_000L;
    }
}
