/*
 * Times each HTTP call and logs how long it took. create returns a factory that OkHttp calls once
 * per call, and each call gets its own listener with its own start times. The listener logs the
 * DNS time, the time to the response headers, and the time to the end or failure, all measured in
 * milliseconds.
 */
package com.vivo.aisdk.http.listener;

import com.vivo.aisdk.support.LogUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/** Logs how long each phase of a call (DNS, response, whole call) took. */
public final class EventListenerFactory {
    private EventListenerFactory() {
    }

    public static EventListener.Factory create() {
        // A new listener for every call keeps callStart and dnsStart from being shared between
        // concurrent calls.
        return call -> new EventListener() {
            private long callStart;
            private long dnsStart;

            private long since(long start) {
                // Nanoseconds are divided down to whole milliseconds and the remainder is dropped.
                // For example, 2,500,000 ns is logged as 2ms.
                return (System.nanoTime() - start) / 1000000;
            }

            @Override
            public void callStart(Call c) {
                callStart = System.nanoTime();
            }

            @Override
            public void dnsStart(Call c, String domainName) {
                dnsStart = System.nanoTime();
            }

            @Override
            public void dnsEnd(Call c, String domainName, List<InetAddress> addresses) {
                // Only the lookup is timed here, from dnsStart; connect time is not logged.
                LogUtils.d("HttpEvent", "dns " + domainName + " " + since(dnsStart) + "ms");
            }

            @Override
            public void responseHeadersEnd(Call c, Response response) {
                // Measured from the call's start, so the figure includes DNS, connecting and
                // sending, not just the server's wait.
                LogUtils.d("HttpEvent", "response " + response.code() + " after " + since(callStart) + "ms");
            }

            @Override
            public void callEnd(Call c) {
                LogUtils.d("HttpEvent", "call " + c.request().url() + " done in " + since(callStart) + "ms");
            }

            @Override
            public void callFailed(Call c, IOException e) {
                // Logged as an error with the exception's text, so a failed call gets a line even
                // though callEnd never fires for it.
                LogUtils.e("HttpEvent", "call " + c.request().url() + " failed after " + since(callStart) + "ms: " + e);
            }
        };
    }
}
